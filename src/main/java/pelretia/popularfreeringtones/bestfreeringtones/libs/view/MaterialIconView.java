package pelretia.popularfreeringtones.bestfreeringtones.libs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text view whose text is an icon, such as the play and pause signs of R.string.icon_play and
 * R.string.icon_pause.
 */
public class MaterialIconView extends AppCompatTextView {

    public MaterialIconView(Context context) {
        this(context, null);
    }

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
