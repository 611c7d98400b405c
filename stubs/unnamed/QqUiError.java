/* Stand-in for the QQ SDK's UiError, under the name the app's code uses. */
package unnamed;

public class QqUiError {
    public int errorCode;
    public String errorMessage;

    public QqUiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
