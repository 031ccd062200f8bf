/*
 * Checks two behaviours of the shared base code behind gated lists. A screen that needs a login
 * shows a prompt instead of loading its list, sends the user to the login screen for a result, and
 * fills the list once that result comes back. The list adapter also clears a recycled row's
 * description and image when the new item has neither. The first test runs against the stub server
 * set up by ServerTest and uses its sign-in helper.
 */
package com.drabenia.apps.ghacem.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.drabenia.apps.ghacem.R;
import com.drabenia.apps.ghacem.ServerTest;
import com.drabenia.apps.ghacem.auth.LoginActivity;
import com.drabenia.apps.ghacem.rewards.RewardsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class AuthBaseActivityTest extends ServerTest {

    /** The rewards screen needs a login (checkLogin): it prompts, and carries on after a sign-in. */
    @Test
    public void promptsForLoginAndCarriesOnAfterSignIn() throws Exception {
        RewardsActivity gated = Robolectric.buildActivity(RewardsActivity.class).setup().get();
        RecyclerView list = gated.findViewById(R.id.recycler_view);
        // No adapter is set yet: the list stays empty until a login result arrives.
        assertNull(list.getAdapter());
        SweetAlertDialog prompt = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Login required to use this feature", prompt.getContentText());
        // Confirming the prompt is what launches LoginActivity, which is then read from the gated
        // screen's shadow as the next activity started for a result.
        prompt.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();

        Intent loginIntent = shadowOf(gated).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
        Activity login = signIn(loginIntent, "ama@example.com", "cement2024");
        // Robolectric does not deliver the login's result by itself, so the test waits for the
        // login screen to finish and then feeds its result code back to the gated screen by hand.
        waitFor(login::isFinishing);
        shadowOf(gated).receiveResult(loginIntent, shadowOf(login).getResultCode(), null);
        assertNotNull(list.getAdapter());
    }

    /** A row bound again to an item without a description or an image shows neither of the item before. */
    @Test
    public void aRecycledRowShowsNoDescriptionOrImageOfTheItemBefore() {
        Context context = RuntimeEnvironment.getApplication();
        BaseAdapter adapter = new BaseAdapter(context, Arrays.asList(
                new BaseItem(1, "Quiz champion", "Every question right", R.drawable.banner), new BaseItem(2, "Newcomer")), true);
        // Images are switched on so the first bind makes the image view visible, and the second
        // bind has to undo that.
        adapter.setShowImage(true);
        // Item 1 has a description and an image and item 2 has neither; binding both to one holder
        // mimics RecyclerView reusing a row.
        BaseAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(context), 0);
        adapter.bindViewHolder(row, 0);
        adapter.bindViewHolder(row, 1);
        assertEquals(View.GONE, row.description.getVisibility());
        assertEquals(View.GONE, row.mImageView.getVisibility());
    }
}
