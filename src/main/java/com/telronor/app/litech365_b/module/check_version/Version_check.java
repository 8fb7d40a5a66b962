/*
 * Supplies both sides of the version check. The installed versionName comes from PackageManager,
 * and the published version is scraped from the Play Store details page. There are two scrapers: a
 * Jsoup one that looks for an element with itemprop softwareVersion, and a raw HTTP one that
 * searches the page text for the same marker. Both are blocking network calls and return null when
 * nothing is found or the request fails.
 */
package com.telronor.app.litech365_b.module.check_version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Version_check
{
    Context context = null;

    public Version_check(Context ct)
    {
        context = ct;
    }

    /**
     * Returns the trimmed text of the first element with class "content" whose itemprop is
     * "softwareVersion". It returns null when no such element exists or an IOException occurs.
     */
    public String getMarketVersion(String packageName)
    {
        try {
            Document doc = Jsoup
                    .connect("https://play.google.com/store/apps/details?id=" + packageName)
                    .get();
            Elements Version = doc.select(".content");

            for (Element Version_Element : Version)
            {
                if (Version_Element.attr("itemprop").equals("softwareVersion"))
                {
                    return Version_Element.text().trim();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the whole page into one string with a 5-second connect timeout. On a non-200 response
     * the string stays empty, so the marker search fails and null is returned.
     */
    public String getMarketVersionFast(String packageName)
    {
        String new_version = null;
        HttpURLConnection conn = null;
        String source = "";
        try
        {
            conn = (HttpURLConnection) new URL("https://play.google.com/store/apps/details?id="+packageName).openConnection();
            if (conn == null) {
                return null;
            }
            conn.setConnectTimeout(5000);
            conn.setUseCaches(false);
            conn.setDoOutput(false);
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String line = null;
                while ((line = br.readLine()) != null) {
                    source += line;
                }
                br.close();
            }
            conn.disconnect();
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        String versionString = "softwareVersion\">";
        int beginIndex = source.indexOf(versionString);
        if (beginIndex == -1) {
            return null;
        }

        int endIndex = beginIndex + versionString.length();
        // Takes the 100 characters after the marker and cuts at the next "<". For example,
        // softwareVersion"> 1.2.3 </div> yields "1.2.3" after trim.
        String versionSection = source.substring(endIndex, endIndex + 100);
        int endTagIndex = versionSection.indexOf("<");
        new_version = versionSection.substring(0, endTagIndex).trim();

        return new_version;
    }

    /**
     * Returns null if the app's own package info cannot be found.
     */
    public  String get_now_version()
    {
        String now_version = null;
        PackageInfo i = null;

        try {
            i = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            now_version = i.versionName;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return now_version;
    }

}
