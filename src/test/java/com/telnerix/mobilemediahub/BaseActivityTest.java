/*
 * Checks the image density name BaseActivity.getDimensions reports and the resolution string
 * BaseActivity.resolution holds once BaseActivity is set up on a given screen; both are static, so
 * each test reads them right after its own setup.
 */
package com.telnerix.mobilemediahub;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

	/**
	 * 360 dp wide at xhdpi, 2 pixels per dp, is 720 px, the resolution expected below.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-xhdpi")
	public void extraHighDensityAsksForTheXhdpiImagesAt720() {
		Robolectric.buildActivity(BaseActivity.class).setup();
		assertEquals("xhdpi", BaseActivity.getDimensions());
		assertEquals("720", BaseActivity.resolution);
	}

	/**
	 * 360 dp wide at hdpi, 1.5 pixels per dp, is 540 px, which picks the hdpi_540 set.
	 */
	@Test
	@Config(qualifiers = "w360dp-h640dp-hdpi")
	public void highDensity540WideAsksForTheHdpi540Images() {
		Robolectric.buildActivity(BaseActivity.class).setup();
		assertEquals("hdpi_540", BaseActivity.getDimensions());
		assertEquals("540", BaseActivity.resolution);
	}
}
