package com.c25k.reboot.rateme;

import com.cytelix.rateme.RateCase;

import java.util.Collections;
import java.util.List;

/**
 * When the rate-me dialog may be shown: after the app has been opened five times.
 */
public class RunningAppRateCasesBuilder {

    private static final int APP_OPENINGS_BEFORE_RATING = 5;

    public List<RateCase> buildRateCases() {
        return Collections.singletonList(new RateCase("app_opened", APP_OPENINGS_BEFORE_RATING));
    }
}
