/*
 * Keeps an in-memory list of log lines and shows them in a vertical RecyclerView. messages is
 * created in onCreate and read by LogAdapter for its count and rows. addMessage does not touch the
 * list itself; it posts an AddLogMessageTask carrying this fragment and the text through
 * SdkUtils.post.
 */
package com.peldetro.sdk.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import unnamed.AddLogMessageTask;
import unnamed.SdkUtils;

public class OpenUpLogMessageDebugFragment extends Fragment {

    /**
     * Backing list for the adapter. It is created in onCreate, so it is null before that.
     */
    public ArrayList<String> messages;
    public RecyclerView recyclerView;
    /**
     * Created in onCreateView, so it exists only once the view has been built.
     */
    public LogAdapter adapter;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        messages =  new ArrayList<>();
        messages.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new LogAdapter();
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }



    public static OpenUpLogMessageDebugFragment newInstance() {
        return new OpenUpLogMessageDebugFragment();
    }

    /**
     * Hands this fragment and the text to AddLogMessageTask through SdkUtils.post instead of
     * changing messages here.
     */
    public void addMessage(final String msg) {
        SdkUtils.post(new AddLogMessageTask(this, msg));
    }

    public class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LogViewHolder(LayoutInflater.from(getContext()).inflate(SdkUtils.getResourceId(getContext(), "layout", "openup_ad_item_debug_log_view"), parent, false));
        }

        @Override
        public void onBindViewHolder(LogViewHolder holder, int position) {
            // position indexes messages directly, matching the count from getItemCount.
            String msg = messages.get(position);
            holder.messageView.setText(msg);
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class LogViewHolder extends RecyclerView.ViewHolder {

            public TextView messageView;

            public LogViewHolder(View itemView) {
                super(itemView);
                // The message view is found by resource name through SdkUtils.getResourceId.
                messageView = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "log_message"));
            }
        }
    }
}
