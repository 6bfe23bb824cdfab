/*
 * Runs resource downloads one at a time: requests wait in a Vector, and current holds the single
 * DownTask in progress. Each task gets this queue as its listener and the shared downCallback.
 * When the task calls onDownEnd, the queue clears current and, unless stopped, starts a task for
 * the next request. Requests are keyed by url: a duplicate of a queued url is dropped, and one
 * that matches the running task replaces that task's quest. pause, resume, start and stop set the
 * stopped flag and drive the current task.
 */
package com.up.ads.tool.down;

import android.text.TextUtils;

import com.up.ads.UpBaseSdk;
import com.up.ads.internal.util.SdkInit;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class DownQueue implements DownListener{
    @Override
    public synchronized void onDownEnd() {
        current = null;
        if(stopped)
            return;
        if(isHasNext()){
            current = new DownTask(pollQuest());
            current.listener = this;
            current.callback = downCallback;
            current.start();
        }
    }

    @Override
    public synchronized boolean isNetConnected() {
        return SdkInit.isNetAvailable(UpBaseSdk.getContext());
    }

    private ResQuest pollQuest() {
        // Callers check isHasNext first, because remove(0) on an empty Vector throws.
        synchronized (this.queue) {
            return this.queue.remove(0);
        }
    }

    private void enqueue(ResQuest resource) {
        try {
            // Duplicates are found by url only, so a second request with the same url but a
            // different savepath is dropped.
            if(!isExist(resource.url)) {
                this.queue.add(resource);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isHasNext() {
        synchronized (this.queue) {
            return this.queue.size() > 0;
        }
    }

    public DownQueue() {
        this.queue = new Vector<ResQuest>(4);
        this.current = null;
        downCallback = new DownCallbackImpl();
    }

    public Vector<ResQuest> queue;
    public DownTask current;
    public boolean stopped;
    public DownCallbackImpl downCallback;

    public void addDownResQuest(ResQuest quest){
        if(TextUtils.isEmpty(quest.url) || TextUtils.isEmpty(quest.savepath))
        {
            throw new IllegalArgumentException("The url or savepath is null or empty.");
        }
        // if the current task fetches the same url, just replace its quest directly
        if(current != null && current.quest != null && quest.url.equals(current.quest.url)){
            current.quest = quest;
        }else{
            enqueue(quest);
        }
    }

    public void deleteDownResquest(String url){
        try {
            if(queue.size() > 0) {
                List<ResQuest> removeItems = new ArrayList<>(2);
                // The loop runs over a copy so removal cannot disturb it, and every queued request
                // with the url is removed, not just the first.
                for (ResQuest quest:
                     new ArrayList<>(queue)) {
                    if(quest != null && quest.url != null){
                        if(quest.url.equals(url)){
                            removeItems.add(quest);
                        }
                    }
                }
                if(removeItems.size() > 0) queue.removeAll(removeItems);
            }
            // A matching running task is cancelled and dropped, but no next task starts here; the
            // next start() does that.
            if (current != null && current.quest != null) {
                if(url.equals(current.quest.url)){
                    current.cancel();
                    current = null;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public boolean isExist(String url){
        for(int i = queue.size() - 1 ; i >= 0 ; -- i){
            ResQuest quest = queue.get(i);
            if(quest != null && quest.url != null && quest.url.equals(url)){
                return true;
            }
        }
        return false;
    }

    public boolean isDowning() {
        // A task that exists but reports idle counts as not downloading.
        return (current != null) && (!current.isIdle());
    }

    public void pause(){
        if(!stopped)
        {
            stopped = true;
            if(current != null) {
                current.pause();
            }
        }
    }
    public boolean isStoped(){
        return stopped;
    }

    public void resume(){
        // Also runs when nothing is stopped but no task is running, so resume can start a queue
        // that was filled without calling start().
        if(stopped || current == null)
        {
            stopped = false;
            if(current != null){
                current.start();
            }else{
                start();
            }
        }
    }

    public synchronized void start(){
        int size = 0;
        synchronized (queue)
        {
            size = queue.size();
        }

        // With nothing queued and no task there is nothing to do, and stopped keeps its value.
        if(size <= 0 && current == null){
            return;
        }
        stopped = false;
        if(current != null){
            // A busy current task is left alone; only an idle one gets its listener and callback
            // set again and is restarted.
            if(current.isIdle()){
                current.listener = this;
                current.callback = downCallback;
                current.restart();
            }
        }else{
            if(size > 0){
                current = new DownTask(pollQuest());
                current.listener = this;
                current.callback = downCallback;
                current.start();
            }
        }
    }

    public void start(ResQuest quest){
        addDownResQuest(quest);
        start();
    }

    public void stop() {
        if (stopped == false) {
            stopped = true;
            if (current != null) {
                current.cancel();
            }
            // Queued requests are discarded, but current still refers to the cancelled task.
            this.queue.clear();
        }
    }

    public static interface DownCallback {
        void onReceive(long downloadSize, long contentLength, long cost);

        void onDownSuccess(ResQuest quest);

        void onDownFail(Exception e, int i, ResQuest res);
    }
}
