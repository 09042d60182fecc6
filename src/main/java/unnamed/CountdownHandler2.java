/*
 * Turns each what 1 message from the ticker into one second off the fragment's minutesLeft and
 * secondsLeft and rewrites the two text views. Once both counters reach zero it pops the back
 * stack.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import info.ralrovan.personalcreditreportengine.ui.MainActivity;

class CountdownHandler2 extends Handler {
        final ApplyForCreditFragment fragment;

        CountdownHandler2(ApplyForCreditFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Reaching 0 and 0 ends the form. timerRunning is cleared before the pop, so
                    // any later tick takes the return branch and the back stack is popped only
                    // once.
                    if (fragment.minutesLeft == 0 && fragment.secondsLeft == 0) {
                        // 有可能在分钟走到0时又回执message了
                        if (fragment.timerRunning) {
                            fragment.timerRunning = false;
                            ((MainActivity) fragment.getActivity()).popBackStack();
                        } else {
                            return;
                        }
                    } else if (fragment.minutesLeft == 0 && fragment.secondsLeft > 0) {
                        // In the last minute only the seconds drop, from 59 down to 0, with
                        // minutes shown as 0.
                        fragment.secondsLeft--;
                        fragment.minutesView.setText("" + fragment.minutesLeft);
                        fragment.secondsView.setText("" + fragment.secondsLeft);
                    } else if (fragment.minutesLeft > 0 && fragment.secondsLeft == 0) {
                        // A minute rollover shows 59 seconds, so going from 9 and 60 down to 0 and
                        // 0 takes 600 ticks.
                        fragment.minutesLeft--;
                        fragment.secondsLeft = 59;
                        fragment.minutesView.setText("" + fragment.minutesLeft);
                        fragment.secondsView.setText("" + fragment.secondsLeft);
                    } else if (fragment.minutesLeft > 0 && fragment.secondsLeft > 0) {
                        fragment.secondsLeft--;
                        fragment.minutesView.setText("" + fragment.minutesLeft);
                        fragment.secondsView.setText("" + fragment.secondsLeft);
                    }
                    break;

            }
            // Every message, case 1 included, also reaches Handler.handleMessage after the switch,
            // and its default does nothing.
            super.handleMessage(msg);
        }
    }
