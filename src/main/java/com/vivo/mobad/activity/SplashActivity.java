package com.vivo.mobad.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.drift.AdHelper;
import com.ralledor.drift.AppInfoHelper;
import com.ralledor.drift.ResourceIds;
import com.ralledor.drift.Utf8XorDecoder;
import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.SplashAdParams;
import com.vivo.mobilead.splash.VivoSplashAd;
import com.vivo.mobilead.util.VADLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏Activity
 */
public class SplashActivity extends Activity implements SplashAdListener{

    protected VivoSplashAd splashAd;
    protected SplashAdParams.Builder paramsBuilder;
    
    private String posId = AdHelper.adTag;
    public boolean resumed=false;
    

        private static synchronized String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void onAdFinished() {
        if (resumed) {
            jumpToNext();
        } else {
            resumed=true;
        }
    }
    /**
     * 加载开屏。
     */
    private void loadSplashAd(Activity activity, String mAdPosition,
            SplashAdListener listener) {

        try {

            paramsBuilder = new SplashAdParams.Builder(mAdPosition);
            paramsBuilder.setFetchTimeout(3000);

            String appName = getAppName(activity);
            paramsBuilder.setAppTitle(appName);
            paramsBuilder.setAppDesc(appName + " " + getAppVersion(activity));

            Configuration mConfiguration = this.getResources().getConfiguration();
            if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                paramsBuilder.setSplashOrientation(Configuration.ORIENTATION_PORTRAIT);
            } else {
                paramsBuilder.setSplashOrientation(Configuration.ORIENTATION_LANDSCAPE);
            }

            splashAd = new VivoSplashAd(activity, listener, paramsBuilder.build());
        } catch (Exception e) {
            VADLog.e(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""), e);
            e.printStackTrace();
            jumpToNext();
        }
    }

    private static synchronized String getAppVersion(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    
    private void jumpToNext() {
        try {
            
            Intent go;
            if (AdHelper.targetActivity != null) {
                go = new Intent(SplashActivity.this, AdHelper.targetActivity);
            } else {
                go = new Intent();
                go.setAction(Utf8XorDecoder.decode("", ""));
            }
            startActivity(go);
        } catch (Throwable e) {
        }
        finish();
    }
    
    // 广告部分实现

    @Override
    public void onADClicked() {
        VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
    }

    @Override
    public void onADDismissed() {
        VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
        onAdFinished();
    }

    @Override
    public void onADPresent() {
        VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", ""));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceIds.LayoutIds.oppo_activity_splash); 
        try {
            ImageView iconView = findViewById(ResourceIds.ViewIds.img_icon);
            TextView titleView = findViewById(ResourceIds.ViewIds.tv_title);
            TextView descView = findViewById(ResourceIds.ViewIds.tv_desc);

            Drawable icon = AppInfoHelper.getIcon(getPackageName(), this);
            if (null == icon) {
                icon = AppInfoHelper.getDefaultIcon(this);
            }
            if (null != icon) {
                iconView.setBackgroundDrawable(icon);
            }
            titleView.setText(AppInfoHelper.getAppName(this));
            descView.setText(Utf8XorDecoder.decode("", ""));            
        } catch (Throwable e) {
        }
        
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<String> permissions = new ArrayList<>();
            if (checkSelfPermission(Utf8XorDecoder.decode("", ""))
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Utf8XorDecoder.decode("", ""));
            }
            if (checkSelfPermission(Utf8XorDecoder.decode("", ""))
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Utf8XorDecoder.decode("", ""));
            }
            if (permissions.size() != 0) {
                String[] permissionArray = new String[permissions.size()];
                permissions.toArray(permissionArray);
                requestPermissions(permissionArray, 1024);

            } else {
                loadSplashAd(this, posId, this);
            }
        } else {
            loadSplashAd(this, posId, this);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onNoAD(AdError error) {
        VADLog.d(Utf8XorDecoder.decode("", ""), Utf8XorDecoder.decode("", "") + error.getErrorMsg());
        jumpToNext();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed=false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            boolean allPermissionGranted = true;
            for (int i : grantResults) {
                if (i == PackageManager.PERMISSION_DENIED) {
                    allPermissionGranted = false;
                    break;
                }
            }
            if (allPermissionGranted) {
                loadSplashAd(this, posId, this);
                return;
            }
        }
        jumpToNext();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (resumed) {
            onAdFinished();
        }
        resumed=true;
    }

    
}
