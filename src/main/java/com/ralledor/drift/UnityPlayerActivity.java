package com.ralledor.drift;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Unity engine's game activity: the engine is not rebuilt, so the game is a plain
 * placeholder view. It hands itself and its ad LinearLayout to AdManager and starts the ad schedule.
 */
public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        TextView game = new TextView(this);
        game.setText("Game (Unity engine stand-in)");
        game.setGravity(Gravity.CENTER);
        root.addView(game, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        LinearLayout adLayout = new LinearLayout(this);
        adLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(adLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);

        AdManager manager = AdManager.getInstance();
        manager.activity = this;
        manager.layout = adLayout;
        manager.refreshHandler.postDelayed(manager.refreshTask, AdHelper.randomInterval());
        manager.adHandler.postDelayed(manager.retryTask, AdHelper.randomTimeout());
    }

    @Override
    protected void onDestroy() {
        AdManager manager = AdManager.getInstance();
        manager.refreshHandler.removeCallbacks(manager.refreshTask);
        manager.adHandler.removeCallbacks(manager.retryTask);
        super.onDestroy();
    }
}
