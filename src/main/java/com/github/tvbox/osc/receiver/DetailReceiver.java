/*
 * Opens the detail screen for the item named by the "id" and "sourceKey" extras when a broadcast
 * with the matching action arrives. If a detail screen is already in the activity stack, the
 * stack's finishAll is called before the new screen starts.
 */
package com.github.tvbox.osc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.base.ActivityStack;

import com.github.tvbox.osc.ui.activity.DetailActivity;

public class DetailReceiver extends BroadcastReceiver {
    /**
     * The action string checked against every incoming broadcast; any other action is ignored.
     */
    public static String action="android.content.movie.detail.Action";
    @Override
    public void onReceive(Context context, Intent intent) {
        if(action.equals(intent.getAction())){
            // A matching action with no extras is dropped, because there is no id or sourceKey to
            // pass on.
            if(intent.getExtras()!=null){
                if(ActivityStack.getStack().findActivity(DetailActivity.class)!=null)
                    ActivityStack.getStack().finishAll();
                Intent detail=new Intent(context, DetailActivity.class);
                detail.putExtra("id",intent.getExtras().getString("id"));
                detail.putExtra("sourceKey",intent.getExtras().getString("sourceKey"));
                // NEW_TASK is needed because a receiver's context is not an activity.
                detail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(detail);
            }
        }
    }
}
