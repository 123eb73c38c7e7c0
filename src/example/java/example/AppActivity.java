package example;

import android.content.Intent;

import module.FyberAd;
import module.TrialPayAd;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: it hands on to the bridges what they need from the activity.
 */
public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FyberAd.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrialPayAd.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrialPayAd.onPause();
    }
}
