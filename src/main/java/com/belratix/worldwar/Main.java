/*
 * Supplies the game-specific settings that the base activity asks for through overrides: host,
 * client version, layout and view ids, background drawables, tab buttons and the push sender id.
 * Menu choices are passed to loadPage as server page paths, and the tab buttons carry matching
 * paths. getIntent and getSoundResource rebuild the package name from pointPackageValue on each
 * call, so a change to that value shows up the next time either is called.
 */
package com.belratix.worldwar;

import android.content.Intent;
import android.view.MenuItem;

import com.belratix.base.Storm8MainActivity;

public class Main extends Storm8MainActivity {
    static final String APP_NAME = "World War";
    public static final String CLIENT_VERSION = "a1.56";
    public static final String HOST_PREFIX = "game-host.example";
    private static final boolean IS_QA = false;
    public static final String QA_HOST_PREFIX = "qa.game-host.example";
    public static final String PF_SECRET = "PF_SECRET_PLACEHOLDER";

	@Override
	public String getAppName() {
		return APP_NAME;
	}

    @Override
    public boolean isQA() {
		return false;
	}

    @Override
    public String getHostPrefix() {
        // Takes the QA host only when isQA reports true, and this class's isQA returns false.
        return isQA() ? QA_HOST_PREFIX : HOST_PREFIX;
    }

    @Override
	public String getClientVersion() {
		return CLIENT_VERSION;
    }

	@Override
	public String getPfSecret() {
		return PF_SECRET;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for any item id without a case below, so such items make the method return
        // false.
        boolean result = false;
		switch (item.getItemId()) {
		case R.id.home:
			result = loadPage("/home.php");
			break;
		case R.id.missions:
			result = loadPage("/missions.php");
			break;
		case R.id.battle:
			result = loadPage("/fight.php");
			break;
		case R.id.equipment:
			result = loadPage("/equipment.php");
			break;
		// Investment is reached only from the menu, since no tab button carries this path.
		case R.id.investment:
			result = loadPage("/investment.php");
			break;
		// The recruit item opens the group page, which is the same path the Recruit tab uses.
		case R.id.recruit:
			result = loadPage("/group.php");
			break;
		}
		return result;
	}

	@Override
	public int getMainLayout() {
		return R.layout.main;
	}

	@Override
	public int getContentId() {
		return R.id.content;
	}

	@Override
	public int getWebViewId() {
		return R.id.webview;
	}

	@Override
	public int getMenuId() {
		return R.menu.menu;
	}

	@Override
	public int getBankBg() {
		return R.drawable.bg_bank;
	}

	@Override
	public int getDefaultBg() {
		return R.drawable.bg_default;
	}

	@Override
	public int getEquipmentBg() {
		return R.drawable.bg_equipment;
	}

	@Override
	public int getFightBg() {
		return R.drawable.bg_attack;
	}

	@Override
	public int getHospitalBg() {
		return R.drawable.bg_hospital;
	}

	@Override
	public int getMissionsBg() {
		return R.drawable.bg_missions;
	}

	@Override
    public Intent getIntent() {
		// The package name carries the point package suffix when one is set
		String packageName = "com.belratix.worldwar";
		// A zero value leaves the plain package name; any other value is appended as digits, e.g.
		// 3 gives "com.belratix.worldwar3.SPLASH".
		if (pointPackageValue != 0)
			packageName += pointPackageValue;
		return new Intent(packageName + ".SPLASH");
	}

	@Override
	public int getSoundResource(String fileName) {
		// Builds the package name the same way as getIntent, because getIdentifier looks up the
		// raw resource by name within that package and returns 0 when none matches; for example,
		// "beep1" with a value of 0 is looked up in com.belratix.worldwar.
		String packageName = "com.belratix.worldwar";
		if (pointPackageValue != 0)
			packageName += pointPackageValue;
		return getApplicationContext()
				.getResources()
				.getIdentifier(fileName, "raw", packageName);
	}

	@Override
	public int getTabBarId() {
		return R.id.tab_bar;
	}

	@Override
	public int getTabButtonLayout() {
		return R.layout.tab_button;
	}

	@Override
	public int getTabButtonBgId() {
		return R.id.button_bg;
	}

	@Override
	public int getTabButtonImageId() {
		return R.id.button_image;
	}

	@Override
	public int getTabButtonLabelId() {
		return R.id.button_label;
	}

	@Override
	public TabButtonInfo[] getTabButtons() {
		// A new array is built on each call, and the labels differ from the paths: Battle opens
		// /fight.php and Units opens /equipment.php.
		return new TabButtonInfo[] {
				new TabButtonInfo(R.drawable.tab_button_home, "Home",
						"/home.php"),
				new TabButtonInfo(R.drawable.tab_button_missions, "Missions",
						"/missions.php"),
				new TabButtonInfo(R.drawable.tab_button_attack, "Battle",
						"/fight.php"),
				new TabButtonInfo(R.drawable.tab_button_equipment, "Units",
						"/equipment.php"),
				new TabButtonInfo(R.drawable.tab_button_recruit, "Recruit",
						"/group.php") };
	}

    @Override
    public String getC2DMSenderId() {
        // Reuses the receiver's constant, so the sender id the activity reports matches the one
        // the receiver passes to its base class.
        return C2DMReceiver.C2DM_SENDER;
    }

	@Override
	public String getAdMobId() {
            return "";
    }
}
