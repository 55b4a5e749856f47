/*
 * Checks each button of the three remote styles by pressing it on a main screen with a bound bed
 * and comparing the frames that are sent. pressEach keeps the frames sent after it starts and
 * counts the zero frames. It also collapses runs of the same non-zero frame, so a held button that
 * repeats its frame still counts once. The resulting list must equal the buttons' values in press
 * order, with five zero frames per press.
 */
package com.belririo.smartbed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Every button of the three remotes sends its frame to the bed. */
public class RemoteTest extends AppTestBase {
    /**
     * Marks a button as one to hold; only the presence of a third slot is read, never this value.
     */
    private static final int HOLD = -1;

    /** Presses and releases each button in turn ({id, value, HOLD for the motion ones}). */
    private void pressEach(String style, int[][] buttons) throws Exception {
        restartWithBoundBed();
        View remote = remote(main(style)).getView();
        int before = frames().size();
        List<String> expected = new ArrayList<>();
        for (int[] button : buttons) {
            View view = remote.findViewById(button[0]);
            touch(view, MotionEvent.ACTION_DOWN);
            // A held button stays down 450 ms so it can repeat its frame before release; the
            // others are released at once.
            if (button.length > 2) sleep(450);
            touch(view, MotionEvent.ACTION_UP);
            expected.add(frame(button[1]));
        }
        // Each press yields at least one command and five zero frames, so the wait ends only once
        // every press has produced six frames.
        idleUntil(() -> frames().size() >= before + 6 * buttons.length);
        sleep(1300); // the last zero frames
        // Copied, so frames sent later do not change the list being counted.
        List<String> sent = new ArrayList<>(frames().subList(before, frames().size()));
        int zeros = 0;
        List<String> commands = new ArrayList<>();
        for (String f : sent) {
            if (f.equals(frame(0))) zeros++;
            else if (commands.isEmpty() || !commands.get(commands.size() - 1).equals(f)) commands.add(f);
        }
        assertEquals(expected, commands);
        assertEquals("five zero frames after each release", 5 * buttons.length, zeros);
        if (buttons[buttons.length - 1].length > 2) {
            // Only checked when the last button is held: more than six frames per press then shows
            // that repeats were sent.
            assertTrue("a held motion button repeats its frame", sent.size() > 6 * buttons.length);
        }
    }

    @Test
    public void remoteM() throws Exception {
        // Styles M and H share the ten press values and four held ones, and H adds tilt and
        // lumbar. L has just two press buttons and four held ones.
        pressEach("M", new int[][]{{R.id.ib_remote_mhup, 0x800}, {R.id.ib_remote_mhdwon, 0x08000000},
                {R.id.ib_remote_mfup, 0x400}, {R.id.ib_remote_mfdown, 0x10000000}, {R.id.ib_remote_malloff, 0x200},
                {R.id.ib_remote_massage, 0x100}, {R.id.ib_remote_zerog, 0x1000}, {R.id.ib_remote_position1, 0x80000000},
                {R.id.ib_remote_position2, 0x2000}, {R.id.ib_remote_position3, 0x4000}, {R.id.ib_remote_ahup, 1, HOLD},
                {R.id.ib_remote_ahdown, 2, HOLD}, {R.id.ib_remote_afup, 4, HOLD}, {R.id.ib_remote_afdown, 8, HOLD}});
    }

    @Test
    public void remoteH() throws Exception {
        pressEach("H", new int[][]{{R.id.ib_remote2_mhup, 0x800}, {R.id.ib_remote2_mhdwon, 0x08000000},
                {R.id.ib_remote2_mfup, 0x400}, {R.id.ib_remote2_mfdown, 0x10000000}, {R.id.ib_remote2_malloff, 0x200},
                {R.id.ib_remote2_massage, 0x100}, {R.id.ib_remote2_zerog, 0x1000}, {R.id.ib_remote2_position1, 0x80000000},
                {R.id.ib_remote2_position2, 0x2000}, {R.id.ib_remote2_position3, 0x4000}, {R.id.ib_remote2_ahup, 1, HOLD},
                {R.id.ib_remote2_ahdown, 2, HOLD}, {R.id.ib_remote2_afup, 4, HOLD}, {R.id.ib_remote2_afdown, 8, HOLD},
                {R.id.ib_remote2_tiltup, 0x10, HOLD}, {R.id.ib_remote2_tiltdown, 0x20, HOLD},
                {R.id.ib_remote2_lumbarup, 0x40, HOLD}, {R.id.ib_remote2_lumbardown, 0x80, HOLD}});
    }

    @Test
    public void remoteL() throws Exception {
        pressEach("L", new int[][]{{R.id.ib_remote3_zerog, 0x1000}, {R.id.ib_remote3_flat, 0x80000000},
                {R.id.ib_remote3_hup, 1, HOLD}, {R.id.ib_remote3_hdown, 2, HOLD}, {R.id.ib_remote3_fup, 4, HOLD},
                {R.id.ib_remote3_fdown, 8, HOLD}});
    }
}
