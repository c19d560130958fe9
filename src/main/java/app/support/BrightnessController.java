/*
 * Changes screen brightness in one of two ways, chosen by whether getprop for
 * ro.miui.ui.version.name yields a non-empty line. With a value, it changes only the activity
 * window's brightness, starting from the window value or the system value scaled by
 * getMaxBrightness. Without one, it switches the system to manual mode and writes the value into
 * system settings. The window path needs the stored context to be an Activity.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import app.interceptor.HelperUtil2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class BrightnessController
{

	/**
	 * brightness is added as an offset on the window path but written as an absolute system value
	 * on the settings path.
	 */
	public final void setBrightness(int brightness)
	{
		String miuiVersion = null;
		BufferedReader input = null;

		// MIUI reports its version through this system property
		try {
			// Only the first output line is read, then the process is destroyed; a read failure
			// leaves miuiVersion null, which selects the settings path.
			Process p = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
			InputStream inputStream = p.getInputStream();
			input = new BufferedReader(new InputStreamReader(inputStream), 1024);
			String line = input.readLine();
			input.close();
			p.destroy();
			miuiVersion = line;
		} catch (IOException e) {
			// property could not be read: handled like an empty value
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		if (!TextUtils.isEmpty(miuiVersion)) {
			// A context that is not an Activity throws ClassCastException here.
			Activity activity = (Activity) this.context;

			float windowBrightness = activity.getWindow().getAttributes().screenBrightness;
			// BRIGHTNESS_OVERRIDE_NONE means the window follows the system brightness
			if (windowBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE) {
				try {
					// If the setting is missing, the catch keeps the override value, which then
					// becomes 0.5 below.
					int systemBrightness = Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
					if (systemBrightness <= this.getMaxBrightness()) {
						// Scales to 0..1: a system value of 128 with a maximum of 255 gives about
						// 0.502. A value above the maximum leaves the override in place.
						windowBrightness = 1.0F * (float) systemBrightness / (float) this.getMaxBrightness();
					}
				} catch (Exception e) {
					// keeps the window value
				}
			}

			// An unknown or non-positive brightness starts from 0.5.
			float backlight = windowBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE || windowBrightness <= 0 ? 0.5F : windowBrightness;

			// The int offset is added directly: 0.5 + 1 = 1.5 clamps to 1.0, and 0.5 − 1 = −0.5
			// clamps to 0.01; only 0 keeps the starting value.
			backlight += brightness;

			if (backlight < 0.01F) {
				backlight = 0.01F;
			} else if (backlight > 1.0F) {
				backlight = 1.0F;
			}

			Window window = activity.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			params.screenBrightness = backlight;
			window.setAttributes(params);
		} else {
			// Manual mode, so the value written next is not overridden by automatic brightness.
			Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			// Without the write-settings grant these putInt calls throw SecurityException;
			// hasWriteSettingsPermission reports that grant.
			Settings.System.putInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, brightness);
		}

	}

	/**
	 * Reads the framework's maximum brightness resource by name, and returns 255 when it is not
	 * found or reading fails.
	 */
	public final int getMaxBrightness() {
		try {
			Resources res = Resources.getSystem();
			int idMaxBrightness = res.getIdentifier("config_screenBrightnessSettingMaximum", "integer", "android");
			if (HelperUtil2.isNotEmpty(idMaxBrightness) && idMaxBrightness != 0) {
				return res.getInteger(idMaxBrightness);
			}
		} catch (Exception e) {
			// falls back to the default maximum
		}

		return 255;
	}

	public final boolean hasWriteSettingsPermission() {
		return Settings.System.canWrite(this.context);
	}

	public ChangeListener listener;

	public final Context context;

	public BrightnessController(Context context) {
		this.context = context;
		// Kotlin class lookup whose result is not kept
		kotlin.jvm.internal.Reflection.getOrCreateKotlinClass(BrightnessController.class).getSimpleName();
	}

	public interface ChangeListener {
		void requestBrightnessPermission();
	}
}
