/*
 * Reports whether the current Android user has unlocked the device since boot, through a shared
 * singleton that remembers a true answer from UserManager.
 */
package analytics.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.UserManager;
import app.device.Logger;

public class UserUnlockChecker2 {
    public static final UserUnlockChecker2 instance = new UserUnlockChecker2();
    /**
     * Set only from UserManager's answer; once true, nothing in this class resets it.
     */
    public boolean unlocked = false;

    public static UserUnlockChecker2 getInstance() {
        return instance;
    }

    // Only a positive result is cached; while locked, the state is queried again on every call.
    @TargetApi(24)
    public boolean isUnlocked() {
        if (!this.unlocked) {
            Context context = SdkContext.getContext();
            if (context == null) {
                Logger.info("UserManagerPro", "isUserUnLock context null");
                // Without an application context the answer is false and nothing is cached.
                return false;
            }
            try {
                // The "user" service name maps to UserManager, whose isUserUnlocked needs API 24,
                // matching the TargetApi annotation.
                UserManager userManager = (UserManager) context.getSystemService("user");
                if (userManager != null) {
                    this.unlocked = userManager.isUserUnlocked();
                } else {
                    Logger.info("UserManagerPro", "isUserUnLock userManager null");
                }
            } catch (Throwable e) {
                Logger.info("UserManagerPro", "isUserUnLock failEx=" + SdkContext.describeThrowable(e));
            }
        }
        return this.unlocked;
    }
}
