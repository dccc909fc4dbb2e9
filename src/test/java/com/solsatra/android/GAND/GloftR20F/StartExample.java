package com.solsatra.android.GAND.GloftR20F;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GameState;
import com.solsatra.android.GAND.GloftR20F.S1280x720.GameStateProbe;
import com.solsatra.android.GAND.GloftR20F.S1280x720.SaveData;
import com.solsatra.android.GAND.GloftR20F.S1280x720.SettingsStore;
import javax.microedition.midlet.MIDlet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): launches Start the way Android does and prints what it reached,
 * first a plain launch, then behind the licence (the state a grant leaves).
 */
@RunWith(GameTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        Start start = Robolectric.buildActivity(Start.class).setup().get();
        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("plain launch: Start hands over to " + next.getComponent().getClassName());
        Robolectric.buildActivity(SolsatraDRM.class, next).setup();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("licence check: " + (MIDlet.caa ? "granted" : "refused, the game does not start"));

        MIDlet.caa = true;
        start = Robolectric.buildActivity(Start.class).setup().get();
        next = shadowOf(start).getNextStartedActivity();
        System.out.println("behind the licence: Start starts " + next.getComponent().getClassName()
                + " with a virtual screen of " + MIDlet.bZQ + "x" + MIDlet.bZR);
        org.robolectric.android.controller.ActivityController<?> game =
                Robolectric.buildActivity(com.solsatra.android.GAND.GloftR20F.S1280x720.GloftR20F.class, next).setup();
        System.out.println("game activity created, hS() called: " + (MIDlet.bZi != null));
        GameStateProbe.drive(10);
        System.out.println("GameState ran " + GameStateProbe.frames() + " frames");
        for (int i = 0; i < 250 && GameState.loadState != -1; i++) {
            Thread.sleep(20);
            GameStateProbe.drive(1);
        }
        System.out.println("loading stages ended: loadState " + GameState.loadState);
        GameStateProbe.drive(2);
        System.out.println("first screen: state " + GameState.menuState + ", scene " + GameStateProbe.scene()
                + ", texts " + GameStateProbe.texts(GameStateProbe.scene()));
        // The first screen's tutorial tip is read through with the back key (the host's key on the
        // game activity); the tutorial's first row leads on to the main menu (state 5), which at a first
        // start asks the consent (81) first.
        android.app.Activity activity = (android.app.Activity) game.get();
        activity.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        GameStateProbe.drive(2);
        System.out.println("after the first tip: state " + GameState.menuState + " (the main menu asks the consent first)");
        // The first start: the consent's box ticked and its continue (to the other hub, 163, whose
        // back returns to the main menu); with no career the main menu opens the name entry, which
        // makes one; its hint closed (back), its confirm asks, and that popup's continue goes to 163.
        GameStateProbe.tap(81, 10);
        GameStateProbe.tap(81, 7);
        GameStateProbe.drive(1);
        System.out.println("consent given: " + SettingsStore.flagSet + ", state " + GameState.menuState);
        GameStateProbe.back();
        GameStateProbe.drive(1);
        System.out.println("no career yet: state " + GameState.menuState + " (the name entry), the new career's name " + SaveData.enteredName);
        GameStateProbe.back();
        GameStateProbe.tap(30, 5);
        GameStateProbe.drive(1);
        GameStateProbe.tap(80, 6);
        GameStateProbe.drive(1);
        System.out.println("name confirmed: state " + GameState.menuState);
        // The other hub's team button (its action 53) opens the team edit, whose confirm makes the squad.
        GameStateProbe.tap(123, 6);
        System.out.println("team button: state " + GameState.menuState + " (the team edit)");
        GameStateProbe.tap(20, 5);
        GameStateProbe.drive(1);
        System.out.println("team confirmed: squad of " + SaveData.getPlayerCount() + ", state " + GameState.menuState);
        GameStateProbe.back();
        GameStateProbe.back();
        System.out.println("back twice: state " + GameState.menuState + " (the push question, asked once)");
        GameStateProbe.tap(70, 7);
        GameStateProbe.drive(1);
        System.out.println("its no: state " + GameState.menuState + " (the main menu), scene " + GameStateProbe.scene());
        // -Dmatch=true: then a live match of two computer sides to full time, its goals and score.
        if (Boolean.getBoolean("match"))
            for (String line : GameStateProbe.playMatch())
                System.out.println("match: " + line);
        game.pause().stop().destroy();
        MIDlet.caa = false;
    }
}
