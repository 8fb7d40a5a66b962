/*
 * Stand-in for the Kakao SDK's helper, which no registry here serves. Only the member this app calls.
 */
package com.kakao.util.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class Utility
{
    // this app's PackageInfo with the given flags, or null
    public static PackageInfo getPackageInfo(Context context, int flags)
    {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
