/*
 * Declares a single method with no parameters and no result, for implementers to run when invoked.
 */
package pelretia.popularfreeringtones.bestfreeringtones.libs.callback;

/**
 * Basic callback.
 */
public interface IAppCallback {
    void onAction();
}
