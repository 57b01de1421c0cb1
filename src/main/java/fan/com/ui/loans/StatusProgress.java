/*
 * Pairs a status code with a progress value, both set at construction.
 */
package fan.com.ui.loans;

public class StatusProgress {

    public int status;

    public int progress;

    public StatusProgress(int status, int progress) {
        this.status = status;
        this.progress = progress;
    }


}
