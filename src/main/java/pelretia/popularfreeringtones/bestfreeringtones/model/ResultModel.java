package pelretia.popularfreeringtones.bestfreeringtones.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The API's answer: {"status": 200, "msg": "ok", "datas": [...]}.
 */
public class ResultModel<T> {
    @SerializedName("status")
    private int status;
    @SerializedName("msg")
    private String msg;
    @SerializedName("datas")
    private ArrayList<T> listModels;

    public ResultModel(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }

    public boolean isResultOk() {
        return status == 200;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<T> getListModels() {
        return listModels;
    }

    public void setListModels(ArrayList<T> listModels) {
        this.listModels = listModels;
    }
}
