package unnamed;

import com.peldetro.sdk.debug.OpenUpLogMessageDebugFragment;

/**
 * Appends a message to the log pane and scrolls to it; posted to the main thread.
 */
public class AddLogMessageTask implements Runnable {
    public OpenUpLogMessageDebugFragment fragment;
    public String message;

    public AddLogMessageTask(OpenUpLogMessageDebugFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void run() {
        fragment.messages.add(message);
        fragment.adapter.notifyDataSetChanged();
        fragment.recyclerView.scrollToPosition(fragment.messages.size() - 1);
    }
}
