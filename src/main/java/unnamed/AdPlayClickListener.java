/*
 * Each row gets its own listener built with the row's availability, token, union name and view
 * holder. A click on a ready row finds the debug fragment in the hosting activity and hands the
 * union and token to its listener. A click on a row that is not ready shows a toast and changes
 * that row's views.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.peldetro.sdk.debug.OpenUpAdUnionDebugFragment;

/**
 * The play button of a union row: a ready row hands its token to the screen's listener; a row
 * that is not ready shows a toast and turns grey.
 */
public class AdPlayClickListener implements View.OnClickListener {
    public OpenUpAdUnionDebugFragment.AdUnionAdapter adapter;
    /**
     * Fixed when the listener is built; nothing here changes it, so each later click on a row that
     * is not ready repeats the toast.
     */
    public boolean available;
    public String token;
    public String unionName;
    public OpenUpAdUnionDebugFragment.AdUnionAdapter.AdUnionViewHolder holder;

    public AdPlayClickListener(OpenUpAdUnionDebugFragment.AdUnionAdapter adapter, boolean available, String token,
                               String unionName, OpenUpAdUnionDebugFragment.AdUnionAdapter.AdUnionViewHolder holder) {
        this.adapter = adapter;
        this.available = available;
        this.token = token;
        this.unionName = unionName;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        if (available) {
            // The fragment sits in the screen's adUnionLayout.
            FragmentActivity activity = (FragmentActivity) context;
            OpenUpAdUnionDebugFragment fragment = (OpenUpAdUnionDebugFragment) activity.getSupportFragmentManager()
                    .findFragmentById(SdkUtils.getResourceId(activity, "id", "adUnionLayout"));
            // With no fragment in that container, or no listener on it, the click does nothing.
            if (fragment != null && fragment.listener != null) {
                fragment.listener.onTokenSelected(unionName, token);
            }
        } else {
            Toast.makeText(context, unionName + "广告没有加载好", Toast.LENGTH_SHORT).show();
            // Hides the play controls, recolours the row grey and swaps the state icon for the
            // warning drawable.
            holder.playLayout.setVisibility(View.GONE);
            holder.unionLayout.setBackgroundColor(context.getResources().getColor(SdkUtils.getResourceId(context, "color", "debug_color_gray")));
            holder.stateIcon.setImageResource(SdkUtils.getResourceId(context, "drawable", "openup_ad_icon_warning"));
        }
    }
}
