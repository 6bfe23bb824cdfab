/*
 * Shows a debug list of ad unions, one row per union, with each row showing whether that union
 * currently has a ready ad. Build it with newInstance so that onCreate can read the arguments.
 * loadAdUnits then takes the row names from DebugInfo by ad type and groups the token list by
 * union into tokensByUnion. onCreateView attaches an AdUnionAdapter, which binds each row by
 * asking AdLoaderManager for each token's loader and choosing the row's icon, colours and play
 * area from the result. refresh re-binds the rows.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import unnamed.AdPlayClickListener;
import unnamed.AdLoader;
import unnamed.AdUnionInfo;
import unnamed.AdLoaderManager;
import unnamed.SdkUtils;
import unnamed.AdUnionSdkChecker;
import unnamed.DebugInfo;

public class OpenUpAdUnionDebugFragment extends Fragment {

    /**
     * Row labels come from DebugInfo by ad type, not from the arguments, and the adapter reads
     * them for every position and for the item count.
     */
    public ArrayList<String> unionNames;
    public AdUnionAdapter adapter;
    public AdUnionListener listener;
    /**
     * Maps each union name to the distinct tokens passed for it. A union with no entry is shown as
     * having no linked token.
     */
    public HashMap<String, HashSet<String>> tokensByUnion;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the data is ready before onCreateView attaches the adapter. It needs
        // the arguments that newInstance sets.
        loadAdUnits();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(getContext());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(LinearLayoutManager.VERTICAL);

        adapter = new AdUnionAdapter();
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    public void setListener(AdUnionListener listener) {
        this.listener = listener;
    }

    /**
     * Any ad_type other than 1 or 2 leaves unionNames as it was. The map is created only once, so
     * a second call adds tokens to the existing sets instead of replacing them.
     */
    public final void loadAdUnits() {
        int type = getArguments().getInt("ad_type");
        if (type == 1) {
            unionNames = DebugInfo.getInterstitialUnions();
        }
        if (type == 2) {
            unionNames = DebugInfo.getRewardVideoUnions();
        }

        if (tokensByUnion == null) {
            tokensByUnion = new HashMap<>();
        }

        // These locals shadow the field, so the grouping uses the argument list. The tokens list
        // must be at least as long, since both lists are read at the same index.
        ArrayList<String> unionNames = getArguments().getStringArrayList("ad_union_list");
        ArrayList<String> tokens = getArguments().getStringArrayList("ad_token_list");

        // Group the tokens by ad union name
        for (int i = 0; i < unionNames.size(); i++) {

            String union = unionNames.get(i);
            HashSet<String> unionTokens = tokensByUnion.get(union);
            if (unionTokens == null) {
                unionTokens = new HashSet<>();
            }

            // Example: unions [A, B, A] with tokens [t1, t2, t3] give A mapped to {t1, t3} and B
            // mapped to {t2}. A repeated token for the same union is stored once.
            unionTokens.add(tokens.get(i));
            tokensByUnion.put(union, unionTokens);
        }
    }

    /**
     * The arguments are the only input to loadAdUnits. Type 1 picks the interstitial union list
     * and type 2 the reward video list, and the two lists are read as pairs at matching indexes.
     */
    public static OpenUpAdUnionDebugFragment newInstance(int type, ArrayList<String> unionNames, ArrayList<String> tokens) {
        OpenUpAdUnionDebugFragment fragment = new OpenUpAdUnionDebugFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("ad_type", type);
        arguments.putStringArrayList("ad_union_list", unionNames);
        arguments.putStringArrayList("ad_token_list", tokens);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Re-binds every row, which checks loader readiness again. The adapter exists only after
     * onCreateView has run.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    public class AdUnionAdapter extends RecyclerView.Adapter<AdUnionAdapter.AdUnionViewHolder> {

        @Override
        public AdUnionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdUnionViewHolder(LayoutInflater.from(getContext()).inflate(SdkUtils.getResourceId(getContext(), "layout", "openup_ad_item_debug_ad_union"), parent, false));
        }

        @Override
        public void onBindViewHolder(AdUnionViewHolder holder, int position) {
            // Keeps RecyclerView from reusing this holder for another position, so the colours and
            // icons set here stay with this row even where a branch below leaves some of them
            // unset.
            holder.setIsRecyclable(false);

            final String unionName = unionNames.get(position);
            holder.adNameView.setText(unionName);

            String version = AdUnionSdkChecker.getVersion(getContext(), unionName);
            holder.adVersionView.setText(version);

            // The union is playable once any of its tokens has a ready loader
            boolean available = false;
            String selectedToken = "";
            if (tokensByUnion.containsKey(unionName)) {
                HashSet<String> tokens = tokensByUnion.get(unionName);
                // available is reassigned on each pass and the loop stops at the first ready
                // loader. After the loop, available is true only if some token's loader exists and
                // is ready, and selectedToken is that token. When several tokens are ready,
                // HashSet iteration order decides which one is picked.
                for (String token : tokens) {
                    AdLoader loader = AdLoaderManager.getInstance().getLoader(token);

                    if (loader != null && loader.isReady()) {
                        available = true;
                    } else {
                        available = false;
                    }

                    if (available) {
                        selectedToken = token;
                        break;
                    }
                }

                if (available) {
                    holder.playLayout.setVisibility(View.VISIBLE);
                    holder.unionLayout.setBackgroundColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_color_green")));
                    holder.stateIcon.setImageResource(SdkUtils.getResourceId(getContext(), "drawable", "openup_ad_icon_approved"));
                    holder.adNameView.setTextColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_text_color_white")));
                    holder.adVersionView.setTextColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_text_color_light")));
                } else {
                    holder.playLayout.setVisibility(View.GONE);
                    holder.unionLayout.setBackgroundColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_color_gray")));
                    holder.stateIcon.setImageResource(SdkUtils.getResourceId(getContext(), "drawable", "openup_ad_icon_warning"));
                    holder.adNameView.setTextColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_text_color_dark")));
                    holder.adVersionView.setTextColor(getResources().getColor(SdkUtils.getResourceId(getContext(), "color", "debug_text_color_gray")));
                }
            } else {
                // A union with no tokens only changes the icon and hides the play area. Background
                // and text colours stay as the inflated layout sets them.
                holder.stateIcon.setImageResource(SdkUtils.getResourceId(getContext(), "drawable", "openup_ad_icon_play_unlink"));
                holder.playLayout.setVisibility(View.GONE);
                selectedToken = "";
            }

            // Runs last, so an unsupported union shows the error icon and no play area even when a
            // ready loader was found. available and selectedToken still go to the click listener
            // unchanged.
            if (!AdUnionSdkChecker.isSupported(unionName)) {
                holder.stateIcon.setImageResource(SdkUtils.getResourceId(getContext(), "drawable", "openup_ad_icon_error"));
                holder.playLayout.setVisibility(View.GONE);
            }

            // selectedToken is empty whenever no ready loader was found.
            holder.playLayout.setOnClickListener(new AdPlayClickListener(this, available, selectedToken, unionName,holder));
        }

        @Override
        public int getItemCount() {
            // Counts the DebugInfo names, so rows also exist for unions that have no tokens in the
            // map.
            return unionNames.size();
        }

        public class AdUnionViewHolder extends RecyclerView.ViewHolder {

            public TextView adNameView;
            public TextView adVersionView;
            public ImageView stateIcon;
            public RelativeLayout unionLayout;
            public RelativeLayout playLayout;

            /**
             * Each view is found by resource type and name through SdkUtils.getResourceId rather
             * than by a fixed id constant.
             */
            public AdUnionViewHolder(View itemView) {
                super(itemView);

                adNameView = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "ad_name"));
                adVersionView = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "ad_version"));
                stateIcon = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "icon_ad_state"));

                unionLayout = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "ad_union_layout"));
                playLayout = itemView.findViewById(SdkUtils.getResourceId(getContext(), "id", "layout_ad_play"));

            }
        }

    }

    /**
     * Callbacks a host passes to setListener. Both activities here supply their own
     * implementation.
     */
    public interface AdUnionListener {
        void onAdUnionClick(String union);
        void onAdInfoClick(AdUnionInfo info);
        void onTokenSelected(String union, String token);
        void onRefreshClick(String union);
        void onExplainClick(String union);
    }
}
