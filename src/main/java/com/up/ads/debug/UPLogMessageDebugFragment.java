/*
 * Keeps an in-memory list of log lines and shows them in a vertical RecyclerView, with the newest
 * line at the bottom. appendMessage posts the add, the change notice and a scroll to the last line
 * through SdkUtils.post. It uses the list from onCreate and the adapter and view from
 * onCreateView, so it must run after both.
 */
package com.up.ads.debug;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import unnamed.SdkUtils;

import java.util.ArrayList;

public class UPLogMessageDebugFragment extends Fragment {

    /**
     * Starts empty on each onCreate, so lines from an earlier instance are not kept.
     */
    public ArrayList<String> messages;
    public RecyclerView recyclerView;
    public LogAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messages = new ArrayList<>();
        messages.clear();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new LogAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    public static UPLogMessageDebugFragment newInstance() {
        return new UPLogMessageDebugFragment();
    }

    /**
     * After the add, size minus one is the new line's index: the third message scrolls to position
     * 2.
     */
    public void appendMessage(final String message) {
        SdkUtils.post(new Runnable() {
            @Override
            public void run() {
                messages.add(message);
                adapter.notifyDataSetChanged();
                recyclerView.scrollToPosition(messages.size() - 1);
            }
        });
    }

    /**
     * One row per message, in the order the messages were appended.
     */
    class LogAdapter extends RecyclerView.Adapter<LogAdapter.LogViewHolder> {

        @Override
        public LogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            int layoutId = SdkUtils.getResourceId(getContext(),
                    "layout", "ad_item_debug_log_view");
            View itemView = inflater.inflate(layoutId, parent, false);
            return new LogViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(LogViewHolder holder, int position) {
            holder.messageView.setText(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }

        class LogViewHolder extends RecyclerView.ViewHolder {

            public TextView messageView;

            public LogViewHolder(View itemView) {
                super(itemView);
                messageView = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "log_message"));
            }
        }
    }
}
