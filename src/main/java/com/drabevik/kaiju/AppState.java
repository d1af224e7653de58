package com.drabevik.kaiju;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drabevik.kaiju.data.GroceryList;

import display.density.DensityDrawables;

/**
 * The app's shared state and helpers: the open list, the sync credentials, the list cipher and the
 * colour theme of the six list colours.
 */
public final class AppState {
	/** The list that is open. */
	public static GroceryList openList;
	/** The colour index that the colour picker rings. */
	public static int pickerColor;
	/** The push token, sent as "nt". */
	public static String pushToken = "";
	/** The device id that the list server gave ("dID"); 0 when not registered. */
	public static int deviceId;
	/** The auth token that the list server gave ("at"). */
	public static String authToken = "";
	/** Text that the add-items search field starts with. */
	public static String searchText;

	/** The six list colours, by colour index. */
	static final int[] COLORS = { 0xff6d7d8c, 0xff5677fc, 0xff259b24, 0xffff9800, 0xffe51c23, 0xffe91e63 };
	/**
	 * Pressed highlight at alpha 0x4D, 77 of 255, about 30%.
	 */
	static final int PRESSED = 0x4DBAC0C6;

	// Loads the sync credentials that saveCredentials saved.
	public static void loadCredentials(Context context) {
		// Mode 0 is MODE_PRIVATE. Missing keys give empty tokens and device id 0, the unregistered
		// state. File and key names must match saveCredentials.
		SharedPreferences prefs = context.getSharedPreferences("prefs", 0);
		pushToken = prefs.getString("nt", "");
		deviceId = prefs.getInt("dID", 0);
		authToken = prefs.getString("at", "");
	}

	// Saves the sync credentials.
	public static void saveCredentials(Context context) {
		// commit() writes synchronously, so the credentials are on disk when this returns; the
		// keys are the ones loadCredentials reads.
		context.getSharedPreferences("prefs", 0).edit().putString("nt", pushToken).putInt("dID", deviceId).putString("at", authToken).commit();
	}

	// Encrypts a list text with the list's key: AES with a random IV, Base64 of IV and cipher text.
	public static String encrypt(String key, String text) {
		try {
			// A fresh IV on every call, so the same text never encrypts the same way twice; 16
			// bytes is the AES block size that CBC needs.
			byte[] iv = new byte[16];
			new SecureRandom().nextBytes(iv);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
			byte[] body = cipher.doFinal(text.getBytes("UTF-8"));
			// The layout is the IV, then the cipher text. For example, a 20-byte UTF-8 text pads
			// to 32 bytes, giving 48 bytes in all and 64 Base64 characters.
			byte[] all = Arrays.copyOf(iv, iv.length + body.length);
			System.arraycopy(body, 0, all, iv.length, body.length);
			// NO_WRAP keeps the result on one line; decrypt decodes with the same flag.
			return Base64.encodeToString(all, Base64.NO_WRAP);
		} catch (Exception ex) {
			// Every failure, a null key or text included, surfaces as IllegalStateException.
			throw new IllegalStateException(ex);
		}
	}

	// Decrypts what encrypt made with the same key.
	public static String decrypt(String key, String text) {
		try {
			byte[] all = Base64.decode(text, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			// The first 16 bytes are taken as the IV and the rest as cipher text. Input shorter
			// than 16 bytes, bad Base64 or padding that does not check all end as
			// IllegalArgumentException.
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(all, 0, 16));
			return new String(cipher.doFinal(all, 16, all.length - 16), "UTF-8");
		} catch (Exception ex) {
			throw new IllegalArgumentException("cannot decrypt list text", ex);
		}
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		// The AES-128 key is the first 16 bytes of the SHA-256 of the UTF-8 key string, so a key
		// string of any length, even empty, gives a valid key.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		return new SecretKeySpec(hash, 0, 16, "AES");
	}

	static int color(int colorIndex) {
		// An out-of-range index, such as -1 or 6, falls back to colour 0.
		return COLORS[colorIndex >= 0 && colorIndex < COLORS.length ? colorIndex : 0];
	}

	// The pale tint of a list colour, for screen backgrounds.
	static int paleColor(int colorIndex) {
		int c = color(colorIndex);
		// Each channel mixes 1 part colour with 9 parts white, using integer division. For
		// 0xff5677fc: r = (86 + 2295) / 10 = 238, g = (119 + 2295) / 10 = 241, b = (252 + 2295) /
		// 10 = 254.
		int r = (((c >> 16) & 0xff) + 9 * 255) / 10, g = (((c >> 8) & 0xff) + 9 * 255) / 10, b = ((c & 0xff) + 9 * 255) / 10;
		// Alpha is always fully opaque, whatever the input.
		return 0xff000000 | (r << 16) | (g << 8) | b;
	}

	// Transparent, with a highlight while pressed: menu rows and title buttons.
	public static Drawable pressedHighlight() {
		return pressedState(new ColorDrawable(0), PRESSED);
	}

	// The background of the list-name editor in the bar: a white frame.
	public static Drawable nameEditorBackground(DensityDrawables res) {
		GradientDrawable box = new GradientDrawable();
		// A white fill at alpha 0x22, about 13%, over the bar colour, with an opaque white frame 1
		// dp wide.
		box.setColor(0x22ffffff);
		box.setStroke(res.dpToPx(1), 0xffffffff);
		return box;
	}

	// A toolbar icon with a highlight behind it while pressed.
	public static Drawable pressedIcon(InsetDrawable icon) {
		StateListDrawable states = new StateListDrawable();
		// The pressed state must be added first: StateListDrawable uses the first matching state
		// set, and the empty set matches every state.
		states.addState(new int[] { android.R.attr.state_pressed }, new LayerDrawable(new Drawable[] { new ColorDrawable(PRESSED), icon }));
		states.addState(new int[0], icon);
		return states;
	}

	// The given drawable, and the pressed colour while pressed.
	public static Drawable pressedState(ColorDrawable normal, int pressedColor) {
		// Same order rule as pressedIcon: pressed first, then the empty catch-all set.
		StateListDrawable states = new StateListDrawable();
		states.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(pressedColor));
		states.addState(new int[0], normal);
		return states;
	}

	// A text field background framed in the list colour.
	public static Drawable fieldBackground(DensityDrawables res, int colorIndex) {
		GradientDrawable box = new GradientDrawable();
		box.setColor(0xffffffff);
		box.setStroke(res.dpToPx(2), color(colorIndex));
		return box;
	}

	// Paints a bar in the list colour.
	public static void paintBar(View bar, int colorIndex) {
		bar.setBackgroundColor(color(colorIndex));
	}

	// Paints a screen in the pale tint of the list colour.
	public static void paintScreen(LinearLayout container, int colorIndex) {
		container.setBackgroundColor(paleColor(colorIndex));
	}

	// Text in the list colour.
	public static void colorText(EditText field, int colorIndex) {
		field.setTextColor(color(colorIndex));
	}

	// Selection highlight in the list colour.
	public static void colorHighlight(EditText field, int colorIndex) {
		// Keeps the RGB and sets alpha to 0x55, about 33%, because every list colour is opaque;
		// 0xff259b24 becomes 0x55259b24.
		field.setHighlightColor(color(colorIndex) & 0x55ffffff);
	}

	// List dividers and the pressed row in the list colour.
	public static void colorList(ListView list, int colorIndex) {
		list.setDivider(new ColorDrawable(color(colorIndex) & 0x55ffffff));
		// Divider height is in pixels, so the divider is one pixel at every density.
		list.setDividerHeight(1);
		list.setSelector(pressedState(new ColorDrawable(0), paleColor(colorIndex)));
	}

	// Status bar in a list colour (index 0 to 5) or in a colour given as ARGB.
	public static void setStatusBarColor(int colorIndexOrArgb, MainActivity activity) {
		// Values 0 to 5 are read as colour indexes and anything else as ARGB. Opaque ARGB colours
		// are negative ints, so they never clash with an index.
		activity.setStatusBarColor(colorIndexOrArgb >= 0 && colorIndexOrArgb < COLORS.length ? COLORS[colorIndexOrArgb] : colorIndexOrArgb);
	}
}
