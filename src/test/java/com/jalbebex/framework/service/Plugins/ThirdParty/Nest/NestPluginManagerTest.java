/*
 * Walks the Nest plugin manager through configuration, the auth launch, listeners, authentication
 * and token revocation. Every callback is recorded as a string in one list, and the whole sequence
 * is compared at the end. The token is read from the intent that launchAuthFlow starts, through
 * Robolectric's record of started activities. Revoking the same token twice, then authenticating
 * with it, shows that failures reach the same listeners as successes.
 */
package com.jalbebex.framework.service.Plugins.ThirdParty.Nest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.nestlabs.sdk.GlobalUpdate;
import com.nestlabs.sdk.NestAPI;
import com.nestlabs.sdk.NestException;
import com.nestlabs.sdk.NestToken;
import com.nestlabs.sdk.Thermostat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NestPluginManagerTest {
    private final List<String> mHeard = new ArrayList<>();

    private final NestPluginListener.AuthListener mAuth = new NestPluginListener.AuthListener() {
        @Override
        public void onAuthSuccess() {
            mHeard.add("auth ok");
        }

        @Override
        public void onAuthFailure(NestException exception) {
            mHeard.add("auth failed");
        }

        @Override
        public void onAuthRevoked() {
            mHeard.add("revoked");
        }
    };

    private final RevokeCallback mRevoke = new RevokeCallback() {
        @Override
        public void onSuccess() {
            mHeard.add("revoke ok");
        }

        @Override
        public void onFailure(NestException exception) {
            mHeard.add("revoke failed");
        }
    };

    @Test
    public void configAuthListenersAndRevoke() {
        NestPluginManager nest = NestPluginManager.getInstance();
        nest.setConfig("client-1", "secret", "http://127.0.0.1/redirect");
        assertEquals("client-1", nest.getConfig().getClientID());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Starts an activity for result with request code 7, and the token is pulled out of that
        // started intent.
        nest.launchAuthFlow(activity, 7);
        NestToken token = NestPluginManager.getAccessTokenFromIntent(
                shadowOf(activity).getNextStartedActivityForResult().intent);
        // Clearing the config after the token is taken still lets auth and revoke succeed below,
        // so they rely on the token alone.
        nest.clearConfig();
        assertNull(nest.getConfig());

        NestPluginListener.ThermostatListener thermostats = new NestPluginListener.ThermostatListener() {
            @Override
            public void onUpdate(ArrayList<Thermostat> list) {
                mHeard.add("thermostats " + list.size());
            }
        };
        // One thermostat is placed on the account first, so the thermostat listener reports a list
        // of size 1 once auth succeeds.
        NestAPI.getInstance().addToAccount(new Thermostat()); // the Nest cloud's part
        nest.addThermostatListener(thermostats);
        nest.addGlobalListener(new NestPluginListener.GlobalListener() {
            @Override
            public void onUpdate(GlobalUpdate update) {
                // Records true when the update's metadata holds the same access token used to
                // authenticate.
                mHeard.add("global " + update.getMetadata().getAccessToken().equals(token.getToken()));
            }
        });
        nest.authWithToken(token, mAuth);
        // removeListener gives true only for a registered listener, and a second removal of it
        // gives false.
        assertTrue(nest.removeListener(thermostats));
        assertFalse(nest.removeListener(thermostats));
        // The first revoke succeeds and also reports "revoked" to the auth listener. The second
        // revoke of the same token fails, and the later auth with it fails too.
        nest.revokeToken(token, mRevoke);
        nest.revokeToken(token, mRevoke);
        nest.authWithToken(token, mAuth);
        // No thermostat or global update follows the failed auth, and each update appears exactly
        // once.
        assertEquals(List.of("auth ok", "thermostats 1", "global true", "revoke ok", "revoked",
                "revoke failed", "auth failed"), mHeard);
    }
}
