/*
 * Shows, for one ad type, a vertical list of ad unions, and lets a row's play button show a ready
 * ad. newInstance packs the type and two parallel lists of union names and tokens into the
 * fragment's arguments. onCreate reads them through loadArguments, taking the row names from
 * DebugInfo and grouping the tokens by name in adTokens. Each bind looks up the loaders for those
 * tokens in AdLoaderManager to style the row. A click on the play button attaches an
 * AdStateCallback that forwards the loader's events to the AdEventListener with the row's name,
 * and refresh rebinds every row.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AdLoaderManager;
import unnamed.AdUnionSdkChecker;
import unnamed.AdLoader;
import com.up.ads.adapter.AdStateCallback;
import unnamed.SdkUtils;
import unnamed.DebugInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Debug list of ad unions, one row per name in adList; a row is ready when any token mapped to its
 * name has a ready AdLoader.
 */
public class UPAdUnionDebugFragment extends Fragment {

    /**
     * Row names in display order. They come from DebugInfo for type 1 or 2, not from the passed
     * union list, so a row can have no tokens.
     */
    public ArrayList<String> adList;
    /**
     * Maps each union name to its set of tokens, built from the parallel argument lists; a name
     * absent here marks its row as unlinked.
     */
    public HashMap<String, HashSet<String>> adTokens;
    public UnionAdapter adapter;
    /**
     * Receives forwarded ad events. It may be null, so every callback checks it before calling.
     */
    public AdEventListener listener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onCreateView builds the adapter, so adList and adTokens
        // are filled by the time rows bind.
        loadArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The list view is built in code rather than inflated from a layout; the adapter reads the
        // fields filled in onCreate.
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        adapter = new UnionAdapter();
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    /**
     * Fills adList from the type, then pairs the two argument lists by index: the name at index i
     * gets the token at index i. A repeated name adds to its existing set, and a repeated token
     * collapses inside the set. For names [A, B, A] and tokens [t1, t2, t3], A maps to {t1, t3}
     * and B to {t2}. The token list is read with the name list's indices, so it needs at least as
     * many entries.
     */
    private void loadArguments() {
        Bundle arguments = getArguments();
        int type = arguments.getInt("ad_type");
        // Only types 1 and 2 pick a union list.
        if (type == 1) {
            adList = DebugInfo.getInterstitialUnions();
        }
        if (type == 2) {
            adList = DebugInfo.getRewardVideoUnions();
        }
        // The map is created only when absent, so tokens already in it are kept and added to.
        if (adTokens == null) {
            adTokens = new HashMap<>();
        }
        ArrayList<String> unionNames = arguments.getStringArrayList("ad_union_list");
        ArrayList<String> adTokenList = arguments.getStringArrayList("ad_token_list");
        int count = unionNames.size();
        for (int index = 0; index < count; ++index) {
            String key = unionNames.get(index);
            HashSet<String> tokens = adTokens.get(key);
            if (tokens == null) {
                tokens = new HashSet<>();
            }
            tokens.add(adTokenList.get(index));
            // The put is needed for a set created just above; for an existing set it stores the
            // same object again.
            adTokens.put(key, tokens);
        }
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the type and both lists under the keys that loadArguments reads when the fragment is
     * created.
     */
    public static UPAdUnionDebugFragment newInstance(int type, ArrayList<String> unionNames, ArrayList<String> adTokens) {
        UPAdUnionDebugFragment fragment = new UPAdUnionDebugFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("ad_type", type);
        arguments.putStringArrayList("ad_union_list", unionNames);
        arguments.putStringArrayList("ad_token_list", adTokens);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Rebinds all rows, which queries AdLoaderManager again and so picks up loaders that became
     * ready since the last bind.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Events of an ad started from a row's play button, each tagged with that row's union name.
     */
    public interface AdEventListener {
        void onAdOpened(String adName);

        void onAdShown(String adName);

        void onAdClicked(String adName);

        void onAdClosed(String adName);

        void onAdOpenFailed(String adName, String msg);
    }

    class UnionAdapter extends RecyclerView.Adapter<UnionAdapter.UnionViewHolder> {

        @Override
        public UnionViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            // This layout is found by name through SdkUtils.getResourceId, as is every id, color
            // and drawable in this adapter.
            int layoutId = SdkUtils.getResourceId(getContext(),
                    "layout", "ad_item_debug_ad_union");
            View itemView = inflater.inflate(layoutId, parent, false);
            return new UnionViewHolder(itemView);
        }

        /**
         * Styles one row from the readiness of its tokens' loaders and wires its play button.
         * setIsRecyclable(false) keeps this holder out of RecyclerView's reuse pool, so colors set
         * for one row are not carried over to another. The no-token branch sets only the icon and
         * the play button's visibility and leaves the layout's own colors.
         */
        @Override
        public void onBindViewHolder(final UnionViewHolder holder, int position) {
            // 广告信息
            holder.setIsRecyclable(false);
            final String adName = adList.get(position);
            holder.nameView.setText(adName);
            // The version comes from AdUnionSdkChecker for this name and is shown whether or not
            // the union has tokens.
            String adVersion = AdUnionSdkChecker.getVersion(getContext(), adName);
            holder.versionView.setText(adVersion);
            boolean ready = false;
            String adToken = "";
            // There are three states. Tokens with a ready loader give green, the approved icon and
            // a visible play button; tokens with none ready give gray and the warning icon; no
            // tokens at all give the unlink icon.
            if (adTokens.containsKey(adName)) {
                HashSet<String> tokens = adTokens.get(adName);
                // The first token whose loader is ready wins. If none is ready, adToken stays
                // empty and the play button is hidden.
                for (String token : tokens) {
                    AdLoader loader = AdLoaderManager.getInstance().getLoader(token);
                    if (loader != null && loader.isReady()) {
                        ready = true;
                    }
                    if (ready) {
                        adToken = token;
                        break;
                    }
                }
                if (ready) {
                    holder.playLayout.setVisibility(View.VISIBLE);
                    holder.unionLayout.setBackgroundColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_color_green")));
                    holder.stateIcon.setImageResource(SdkUtils.getResourceId(getContext(), "drawable", "ad_icon_approved"));
                    holder.nameView.setTextColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_text_color_white")));
                    holder.versionView.setTextColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_text_color_light")));
                } else {
                    holder.playLayout.setVisibility(View.GONE);
                    holder.unionLayout.setBackgroundColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_color_gray")));
                    holder.stateIcon.setImageResource(SdkUtils.getResourceId(getContext(), "drawable", "ad_icon_warning"));
                    holder.nameView.setTextColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_text_color_dark")));
                    holder.versionView.setTextColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_text_color_gray")));
                }
            } else {
                holder.stateIcon.setImageResource(SdkUtils.getResourceId(getContext(), "drawable", "ad_icon_play_unlink"));
                holder.playLayout.setVisibility(View.GONE);
            }
            // Checked last, so an unsupported union shows the error icon and no play button
            // whatever its readiness.
            if (!AdUnionSdkChecker.isSupported(adName)) {
                holder.stateIcon.setImageResource(SdkUtils.getResourceId(getContext(), "drawable", "ad_icon_error"));
                holder.playLayout.setVisibility(View.GONE);
            }
            // Copies into final locals so the click listener captures the values computed at bind
            // time; a later change in readiness shows only after a rebind.
            final boolean isReady = ready;
            final String readyToken = adToken;
            holder.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a ready row, a callback that forwards each loader event with adName is
                    // attached first, and then the ad is shown.
                    if (isReady) {
                        // The loader is fetched again by token when clicked, not reused from the
                        // bind loop.
                        final AdLoader loader = AdLoaderManager.getInstance().getLoader(readyToken);
                        // A callback is attached on every click, before show is posted, so events
                        // from this show reach the listener.
                        loader.setStateCallback(new AdStateCallback() {

                            @Override
                            public void onOpened() {
                                if (listener != null) {
                                    listener.onAdOpened(adName);
                                }
                            }

                            @Override
                            public void onShown() {
                                if (listener != null) {
                                    listener.onAdShown(adName);
                                }
                            }

                            @Override
                            public void onClicked() {
                                if (listener != null) {
                                    listener.onAdClicked(adName);
                                }
                            }

                            @Override
                            public void onClosed() {
                                if (listener != null) {
                                    listener.onAdClosed(adName);
                                }
                            }

                            @Override
                            public void onOpenFailed(String message) {
                                if (listener != null) {
                                    listener.onAdOpenFailed(adName, message);
                                }
                            }
                        });
                        // show runs through SdkUtils.post. Any Throwable it raises is caught and
                        // reported by a toast, which is skipped once the fragment has no activity.
                        SdkUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    loader.show();
                                } catch (Throwable ex) {
                                    if (getActivity() != null) {
                                        Toast.makeText(getActivity(), "广告播放时发生错误", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        });
                    } else {
                        // For a row that is not ready, a toast names the union and the row is
                        // switched to the gray look directly, without a rebind.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), adName + "广告没有加载好", Toast.LENGTH_SHORT).show();
                        }
                        holder.playLayout.setVisibility(View.GONE);
                        holder.unionLayout.setBackgroundColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_color_gray")));
                        holder.stateIcon.setImageResource(SdkUtils.getResourceId(getContext(), "drawable", "ad_icon_warning"));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per entry of adList, whatever adTokens holds.
            return adList.size();
        }

        class UnionViewHolder extends RecyclerView.ViewHolder {

            public TextView nameView;
            public TextView versionView;
            public ImageView stateIcon;
            public RelativeLayout unionLayout;
            public RelativeLayout playLayout;

            /**
             * Child views are resolved by resource name once per holder.
             */
            public UnionViewHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "ad_name"));
                versionView = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "ad_version"));
                stateIcon = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "icon_ad_state"));
                unionLayout = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "ad_union_layout"));
                playLayout = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "layout_ad_play"));
            }
        }
    }

}
