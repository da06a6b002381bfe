/*
 * Gathers locale, package, screen, OS, CPU, MAC and stored-preference data into static fields when
 * a DeviceInfo is constructed, logging each value as it goes. The constructor reads
 * Spark.displayMetrics, which must already be set. Other classes read the results straight from
 * the static fields; SparkTvListener, for instance, uses defaultSource to choose between
 * Spark.primaryUrl and Spark.secondaryUrl. Each construction overwrites the values left by the one
 * before.
 */
package org.welbenix.android;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import com.tencent.bugly.R;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import strings.StringDecoder;
import util.AppUtils;
import util.ProcessEnvironment;

public class DeviceInfo {
  public static String language = "";    // Language code (e.g., "en")
  public static String country = "";     // Country code (e.g., "US")
  public static int screenWidth;         // Device screen width in pixels
  public static int screenHeight;        // Device screen height in pixels
  public static float screenDensity;     // Device display density (e.g., 1.5, 2.0)
  public static String appName;          // Application name
  public static String packageName = StringDecoder.decode(""); // Package name
  public static String versionName = ""; // Version name (e.g., "1.0.0")
  public static int versionCode = 1;     // Version code (e.g., 1)
  public static String userAgent;        // User-Agent string
  public static String osVersion = "";   // OS version (e.g., "8.0")
  public static int sdkVersion = 0;      // Android SDK version (e.g., 26)
  public static int threadCount = 1500000; // Max CPU frequency times the number of cores
  public static String macAddress = "";    // Device MAC address, uppercase hex without separators
  /**
   * Stays PRIMARY unless the stored int read at the end of the constructor is 1 or 0.
   */
  public static PlayerTypes.SourceType defaultSource = PlayerTypes.SourceType.PRIMARY;

  public Context context;

  /**
   * Every field written here is static, so the instance keeps only the context and callers read
   * results through the class.
   */
  public DeviceInfo(Context context) {
    this.context = context;
    Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
    Log.i(StringDecoder.decode(""), StringDecoder.decode(""));

    //Language language setting start
    Locale locale = null;
    // LocaleList exists only from API 24 (N), and its first entry is the user's top preferred
    // locale; older devices fall back to the JVM default locale.
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      locale = LocaleList.getDefault().get(0);
    } else {
      locale = Locale.getDefault();
    }
    this.language = locale.getLanguage();
    this.country = locale.getCountry();
    //Language language setting end
    Log.i(StringDecoder.decode(""),  StringDecoder.decode("") + this.language + "" + this.country);

    Log.i(StringDecoder.decode(""),  StringDecoder.decode("") + Build.MODEL + "" + Build.BOARD);

    //Get package name and version
    this.packageName =  this.context.getPackageName().toString();
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + this.packageName);
    // The new instance is discarded; only the static ProcessEnvironment.processName is read on the
    // next line.
    new ProcessEnvironment(context);
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + ProcessEnvironment.processName.toString());

    // versionName and versionCode are looked up in two separate try blocks. A
    // NameNotFoundException therefore leaves each field at its prior value (versionCode starts at
    // 1), and the constructor carries on.
    try {
      PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.packageName, 0);
      this.versionName = packageInfo.versionName;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + this.versionName);
    try {
      PackageInfo packageInfo = this.context.getPackageManager().getPackageInfo(this.packageName, 0);
      this.versionCode = packageInfo.versionCode;
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + this.versionCode);

    //User agent settings
    this.appName = this.context.getString(R.string.app_name);
    // The decoded format string receives the app name, version name, OS release and device model,
    // in that order.
    this.userAgent = String.format(StringDecoder.decode(""),
      this.appName, this.versionName, Build.VERSION.RELEASE, Build.MODEL);
    //User agent settings end

    //Screen resolution settings
    DisplayMetrics dm = Spark.displayMetrics;
    this.screenWidth = dm.widthPixels;
    this.screenHeight = dm.heightPixels;
    this.screenDensity = dm.density;
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + screenWidth);
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + screenHeight);
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + screenDensity);


    //OS version
    if(Locale.getDefault().getLanguage().indexOf(StringDecoder.decode("")) != -1){
      StringDecoder.decode("");
    }
    this.osVersion = Build.VERSION.RELEASE;
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + this.osVersion);
    this.sdkVersion = Build.VERSION.SDK_INT;
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + this.sdkVersion);

    // Runs an external command and concatenates its standard output, read in 24-byte chunks. An
    // IOException replaces the result with a decoded fallback string.
    String result = "";
    try {
      String[] commands = {
        StringDecoder.decode(""),
        StringDecoder.decode("")
      };
      ProcessBuilder process = new ProcessBuilder(commands);
      Process p = process.start();
      InputStream inputStream = p.getInputStream();
      byte[] re = new byte[24];
      try {
        while (inputStream.read(re) != -1){
          result = result + new String(re);
        }
      } finally {
        inputStream.close();
        p.getErrorStream().close();
        p.destroy();
      }
    } catch (IOException ex) {
      ex.printStackTrace();
      result = StringDecoder.decode("");
    }

    // trim drops surrounding whitespace such as a trailing newline before parsing; any text that
    // is not a plain integer ends as 0.
    int freq = 0;
    try {
      freq = Integer.parseInt(result.trim());
    } catch (NumberFormatException e) {
      freq = 0;
    }

    // A positive reading is multiplied by the core count, so 1800000 on 4 cores gives 7200000.
    // Zero, negative or unparsable output uses 1500000 instead, so 8 cores give 12000000.
    if(freq > 0){
      this.threadCount = freq * Runtime.getRuntime().availableProcessors();
    } else {
      freq = 1500000;
      this.threadCount = freq * Runtime.getRuntime().availableProcessors();
    }
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + this.threadCount);

    WifiManager wifi = (WifiManager) context.getSystemService(StringDecoder.decode(""));
    // The null checks cover a missing WifiManager and missing connection info. In either case, or
    // when WifiInfo gives no MAC, the address is read from a file instead.
    WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
    String addr = "";
    if (info != null && info.getMacAddress() != null) {
      addr = info.getMacAddress();
      Log.i(StringDecoder.decode(""), StringDecoder.decode("") + addr);
    } else {
      try {
        String fileLocation = StringDecoder.decode("");
        StringBuffer fileData = new StringBuffer(1000);
        BufferedReader reader = new BufferedReader(new FileReader(fileLocation));
        char[] buf = new char[1024];
        int numRead = 0;
        String readData;
        while ((numRead = reader.read(buf)) != -1) {
          readData = String.valueOf(buf, 0, numRead);
          fileData.append(readData);
        }
        reader.close();

        String hexStr = fileData.toString().trim();
        // Only a 17-character value, six two-character groups with five separators, is kept and
        // uppercased; anything else empties the address.
        if (hexStr.length() == 17) {
          hexStr = hexStr.toUpperCase();
        } else {
          hexStr = "";
        }
        addr = hexStr;
      } catch (IOException e) {
        e.printStackTrace();
        addr = "";
      }
      Log.i(StringDecoder.decode(""), StringDecoder.decode("") + addr);
    }
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + addr);
    // Drops the separators at indexes 2, 5, 8, 11 and 14, so aa:bb:cc:dd:ee:ff becomes
    // AABBCCDDEEFF. An address of any other length leaves macAddress unchanged.
    if (!addr.equals("") && addr.length() == 17) {
      this.macAddress = addr.substring(0, 2) + addr.substring(3, 5) + addr.substring(6, 8) + addr.substring(9, 11) + addr.substring(12, 14) + addr.substring(15, 17);
      this.macAddress = this.macAddress.toUpperCase();
      Log.i(StringDecoder.decode(""), StringDecoder.decode("") + this.macAddress);
    }
    String manu = Build.MANUFACTURER;
    Log.i(StringDecoder.decode(""), StringDecoder.decode("") + manu);
    int appFirstRun = AppUtils.getInt(StringDecoder.decode(""), -1);
    // The stored int is set to 1 only when the lowercased manufacturer matches one of two decoded
    // names and nothing was stored yet (-1).
    if((manu.toLowerCase().equals(StringDecoder.decode("")) || (manu.toLowerCase().equals(StringDecoder.decode("")))) && appFirstRun == -1){
      AppUtils.putInt(StringDecoder.decode(""), 1);
    }
    int showMsg = AppUtils.getInt(StringDecoder.decode(""), -1);
    // A stored 1 selects PRIMARY and 0 selects SECONDARY. Any other value, including the -1
    // default for a missing key, keeps the current defaultSource.
    if(showMsg == 1){
      this.defaultSource = PlayerTypes.SourceType.PRIMARY;
      Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
    } else if(showMsg == 0){
      this.defaultSource = PlayerTypes.SourceType.SECONDARY;
      Log.i(StringDecoder.decode(""), StringDecoder.decode(""));
    }
  }
}
