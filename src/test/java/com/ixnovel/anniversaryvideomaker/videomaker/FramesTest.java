package com.ixnovel.anniversaryvideomaker.videomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnovel.anniversaryvideomaker.R;
import com.ixnovel.anniversaryvideomaker.host.Host;
import com.ixnovel.anniversaryvideomaker.videomaker.utill.Utils;
import com.ixnovel.anniversaryvideomaker.videomaker.webservice.URLsearch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class FramesTest {

	static File servedFrames() throws Exception {
		File frames = Files.createTempDirectory("frames").toFile();
		Host.frame(new File(frames, "rose"), Color.rgb(220, 60, 120), "10 20 10 20");
		Host.frame(new File(frames, "gold"), Color.rgb(212, 160, 23), "10 20 10 20");
		return frames;
	}

	static Bitmap framed(ImageView frame) {
		return ((BitmapDrawable) frame.getDrawable()).getBitmap();
	}

	static void tap(LinearLayout strip, int position) {
		strip.getChildAt(position).findViewById(R.id.llThumb).performClick();
	}

	@Test
	public void bundledDownloadedAndRemoteFrames() throws Exception {
		final BirthdayVideoMakerActivity vm = Slides.open(3, servedFrames()).get();
		final LinearLayout strip = (LinearLayout) vm.findViewById(R.id.llFrameList);
		Host.waitFor(() -> strip.getChildCount() == 5, 20);
		assertEquals("http://www.frames.example/psm/frames/gold/thumb.png", vm.list.get(3).path);

		// A bundled frame lies over the preview; the first entry clears it.
		ImageView frame = (ImageView) vm.findViewById(R.id.slide_frame);
		tap(strip, 1);
		assertNotNull(framed(frame));
		assertEquals(1, Utils.framePosition);
		tap(strip, 0);
		assertNull(framed(frame));
		assertEquals(-1, Utils.framePosition);

		// A remote frame is downloaded, becomes a local one, is selected and placed by dimen.txt.
		tap(strip, 4);
		final File rose = new File(vm.getFilesDir(), "VideoFrame/rose");
		Host.waitFor(() -> new File(rose, "dimen.txt").exists() && strip.getChildCount() == 5 && vm.list.get(3).path.contains("rose"), 20);
		Host.waitFor(() -> framed(frame) != null, 5);
		assertEquals("file://" + rose + "/frame.png", vm.list.get(Utils.framePosition).path);
		assertEquals(R.drawable.select2_frame, cellBackground(vm, strip, 3));
		// The slide is placed on a square preview, as the frame and the render are.
		View preview = vm.findViewById(R.id.flPreview);
		assertEquals(preview.getWidth(), preview.getHeight());
		// frameWidth is the screen width less 15/480 of it; the insets are percentages of it.
		int fw = Utils.width - Utils.width * 15 / 480;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vm.findViewById(R.id.slide_1).getLayoutParams();
		assertArrayEquals(new int[] { fw * 10 / 100, fw * 20 / 100, fw - 2 * (fw * 10 / 100), fw - 2 * (fw * 20 / 100) },
				new int[] { lp.leftMargin, lp.topMargin, lp.width, lp.height });

		// With the server stopped a remote frame can't be had: the user is told, rose stays
		// chosen and no folder is left for the refused one.
		Host.framesServer.stop();
		tap(strip, 4);
		Host.waitFor(() -> "The frame could not be downloaded.".equals(ShadowToast.getTextOfLatestToast()), 20);
		assertEquals(3, Utils.framePosition);
		assertEquals(R.drawable.select2_frame, cellBackground(vm, strip, 3));
		assertEquals(R.drawable.filter_border, cellBackground(vm, strip, 4));
		assertFalse(new File(vm.getFilesDir(), "VideoFrame/gold").exists());

		// Next draws the downloaded frame over the rendered slides.
		Bitmap picture = RenderTest.firstPicture(RenderTest.render(vm));
		assertTrue(Slides.near(Color.rgb(220, 60, 120), picture.getPixel(160, 8), 90));

		// Without the server the strip shows the bundled and the downloaded frames.
		final BirthdayVideoMakerActivity again = Robolectric.buildActivity(BirthdayVideoMakerActivity.class).setup().get();
		final LinearLayout strip2 = (LinearLayout) again.findViewById(R.id.llFrameList);
		Host.waitFor(() -> strip2.getChildCount() == 4, 20);
		final long listed = System.currentTimeMillis();
		Host.waitFor(() -> System.currentTimeMillis() > listed + 1000, 5);
		assertEquals(4, strip2.getChildCount());
		assertTrue(again.list.get(3).path.endsWith("VideoFrame/rose/frame.png"));
	}

	/** The background resource a strip cell shows. */
	static int cellBackground(BirthdayVideoMakerActivity vm, LinearLayout strip, int position) {
		View cell = (View) strip.getChildAt(position).findViewById(R.id.ivThumb).getParent();
		return shadowOf(cell.getBackground()).getCreatedFromResId();
	}

	@Test
	public void soapExchangeGivesNamesOrAFault() throws Exception {
		Host.start(servedFrames());
		assertArrayEquals(new String[] { "gold", "rose" }, new URLsearch().get_url_as_asked("frames"));

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
		envelope.setOutputSoapObject(new SoapObject("ns_psmframelist", "no_such_call"));
		new HttpTransportSE("http://soap-host.example/psm/ws_psmframelist.asmx").call("ns_psmframelist/no_such_call", envelope);
		try {
			envelope.getResponse();
			throw new AssertionError("no fault");
		} catch (SoapFault fault) {
			assertEquals("soap:Client", fault.faultcode);
		}
		Host.framesServer.stop();
		assertArrayEquals(new String[0], new URLsearch().get_url_as_asked("frames"));
	}
}
