/*
 * Covers the mortgage calculator and the camera picker. The calculator fetches its rates from the
 * backend once, then works out equal-payment and equal-principal schedules on a separate result
 * screen. The picker runs a preview on a surface the test must create by hand and takes a picture
 * after autofocus. It returns the picture's path only once the user confirms.
 */
package com.solvivo.app.hk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.solvivo.camera.CameraPreviewer;
import com.solvivo.test.AppTest;

public class LoanAndCameraTest extends AppTest {

	/** Opens the calculator with its rates loaded, the amount typed in 萬. */
	private ActivityLoan calculator(String amount) throws Exception {
		final ActivityLoan loan = Robolectric.buildActivity(ActivityLoan.class).setup().get();
		// The rate field fills only after the rates arrive, so the helper waits for it before
		// typing the amount.
		waitFor(() -> shownText(loan, R.id.loan_rate).length() > 0);
		((EditText) loan.findViewById(R.id.loan_loanCeiling)).setText(amount);
		return loan;
	}

	@Test
	public void theRatesAreFetchedWhileTheScreenGoesOn() throws Exception {
		backend.slow = new CountDownLatch(1);
		final ActivityLoan loan = Robolectric.buildActivity(ActivityLoan.class).setup().get();
		// While the latch holds the rate request, the rate spinner has a single entry; after
		// release it has two, and the rate shows 4.90%.
		assertEquals(1, ((Spinner) loan.findViewById(R.id.loan_rate_select)).getCount());
		backend.slow.countDown();
		waitFor(() -> ((Spinner) loan.findViewById(R.id.loan_rate_select)).getCount() == 2);
		assertEquals("4.90%", shownText(loan, R.id.loan_rate));
	}

	private static String shownText(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void equalPaymentsAndEqualPrincipalAreWorkedOutFromTheBackendsRates() throws Exception {
		int asked = backend.loanRequests;
		ActivityLoan loan = calculator("100");
		assertEquals(asked + 1, backend.loanRequests);
		Spinner rates = (Spinner) loan.findViewById(R.id.loan_rate_select);
		assertEquals("2026年基準利率", rates.getSelectedItem().toString());
		assertEquals(2, rates.getCount());
		assertEquals("20年", ((Spinner) loan.findViewById(R.id.loan_mortgage)).getSelectedItem().toString());
		assertEquals("4.90%", shownText(loan, R.id.loan_rate));

		loan.findViewById(R.id.loan_count).performClick();
		ActivityLoanInterest interest = startNext(ActivityLoanInterest.class);
		String result = shownText(interest, R.id.loan_interest_view);
		// Equal payments for 1,000,000 (100萬) over 240 months at 4.90% come to 6,544.44 a month.
		// The total of 1,570,665.72 is 240 times the unrounded payment, and the interest is that
		// total less the loan.
		assertTrue(result, result.contains("还款总额：1,570,665.72元"));
		assertTrue(result, result.contains("支付利息：570,665.72元"));
		assertTrue(result, result.contains("月均还款：6,544.44元"));

		((RadioButton) loan.findViewById(R.id.loan_captial)).setChecked(true);
		loan.findViewById(R.id.loan_count).performClick();
		ActivityLoanCapital capital = startNext(ActivityLoanCapital.class);
		result = shownText(capital, R.id.loan_capital_view);
		// Equal principal repays 1,000,000 / 240 = 4,166.67 a month plus interest on what is left.
		// Month 1 pays 4,166.67 + 1,000,000 × 0.049 / 12 = 8,250.00, month 240 pays 4,166.67 +
		// 4,166.67 × 0.049 / 12 = 4,183.68, and the interest sums to 4,083.33 × 241 / 2 =
		// 492,041.67.
		assertTrue(result, result.contains("还款总额：1,492,041.67元"));
		assertTrue(result, result.contains("支付利息：492,041.67元"));
		ListView months = (ListView) capital.findViewById(R.id.loan_list_avg);
		assertEquals(240, months.getAdapter().getCount());
		assertEquals("1月：8,250.00（元）", months.getAdapter().getItem(0));
		assertEquals("240月：4,183.68（元）", months.getAdapter().getItem(239));

		calculator("100");
		// A second calculator makes no further rate request, so the rates are loaded once and
		// reused.
		assertEquals(asked + 1, backend.loanRequests);
	}

	@Test
	public void anEmptyAmountIsAskedFor() throws Exception {
		ActivityLoan loan = calculator("");
		// The amount field accepts numbers only; left empty, it gets a toast and no result screen
		// opens.
		assertEquals(android.text.InputType.TYPE_CLASS_NUMBER, ((EditText) loan.findViewById(R.id.loan_loanCeiling)).getInputType());
		loan.findViewById(R.id.loan_count).performClick();
		assertEquals("请输入贷款总额！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void thePickerTakesAPictureAndReturnsItsPathWhenConfirmed() throws Exception {
		CameraPicker picker = Robolectric.buildActivity(CameraPicker.class).setup().get();
		CameraPreviewer previewer = (CameraPreviewer) picker.findViewById(R.id.id_cameralib_surfaceview);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(previewer).getFakeSurfaceHolder();
		// The surface callbacks are called by hand with a 480 by 320 size, which starts the camera
		// preview.
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 480, 320);
		}
		// The camera is read from the previewer's private field "camera".
		Camera camera = ReflectionHelpers.getField(previewer, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals("[拍照]", texts((android.view.View) picker.findViewById(R.id.id_cameralib_imagebutton).getParent()).toString());

		picker.findViewById(R.id.id_cameralib_imagebutton).performClick();
		// Firing the autofocus callback lets the picture be taken and brings up the confirm
		// dialog.
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		AlertDialog confirm = (AlertDialog) latestDialog();
		assertEquals("确认使用这张图片吗?", shadowOf(confirm).getMessage().toString());
		// Declining the picture keeps the screen open and enables the shutter button again.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.findViewById(R.id.id_cameralib_imagebutton).isEnabled());

		picker.findViewById(R.id.id_cameralib_imagebutton).performClick();
		shadowOf(camera).invokeAutoFocusCallback(true, camera);
		((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		String path = shadowOf(picker).getResultIntent().getStringExtra(CameraPicker.PHOTO_PATH);
		// Confirming ends the screen with RESULT_OK and a PHOTO_PATH under the default save path,
		// pointing to a file that exists.
		assertTrue(path, path.startsWith(picker.getDefaultSavePath()) && new File(path).exists());
	}
}
