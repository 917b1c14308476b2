package lorlavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import org.junit.Test;

public class IncrementCalculatorTest {

    private static String at(String time) {
        // All times fall on one day at a fixed -05:00 offset, so durations are plain minute
        // differences.
        return "2024-03-01T" + time + ":00-05:00";
    }

    private static Rate.Block block(String label, String type, int increment, float fee, String start, String end) {
        return new Rate.Block(label, label, increment, type, fee, at(start), at(end));
    }

    private static Rate rate(List<Rate.Block> blocks, Float maxFare, List<Rate.Shortcut> shortcuts,
                             long minDuration, long maxDuration) {
        return new Rate(Collections.singletonList(new Rate.BlockChain(maxFare, blocks, "standard")), "USD",
                shortcuts, "America/New_York", true, at("07:00"), minDuration, maxDuration);
    }

    private static <T> List<T> map(List<Increment> increments, Function<Increment, T> f) {
        List<T> values = new ArrayList<>();
        for (Increment increment : increments) values.add(f.apply(increment));
        return values;
    }

    @Test
    public void buildsIncrementsOfFreeThenMeteredBlock() {
        // 1 h free, then 100 min metered at 5.00 per 20 min; at least 90 min, at most 150 min,
        // no more than 12.00; 80 min costs 4.50 by shortcut.
        Rate.Shortcut early = new Rate.Shortcut("Early", "1h20", "early", 80, 4.5f);
        List<Increment> increments = IncrementCalculator.INSTANCE.buildIncrements(rate(
                Arrays.asList(block("Free", "free", 0, 0f, "08:00", "09:00"),
                        block("Metered", "variable", 20, 5f, "09:00", "10:40")),
                12f, Collections.singletonList(early), 90, 150));

        // The metered part costs 5.00 per 20 min, which is 0.25 a minute after the free hour. At
        // 90 min that is (90 - 60) × 0.25 = 7.5, and at 106 min it is 46 × 0.25 = 11.5. From 110
        // min, 12.5 is capped to 12.
        assertEquals(Arrays.asList(60L, 80L, 90L, 106L, 110L, 130L, 150L, 160L), map(increments, Increment::getTotalDuration));
        // From the first block's start to the last block's end.
        assertEquals(RateTimeKt.parseMinutes(at("08:00")), increments.get(0).getStartTime());
        assertEquals(RateTimeKt.parseMinutes(at("10:40")), increments.get(increments.size() - 1).getEndTime());
        // Free, the shortcut's fee, the 10 min min fill, a fill just below the max fare, then
        // capped at 12.00.
        assertEquals(Arrays.asList(0f, 4.5f, 7.5f, 11.5f, 12f, 12f, 12f, 12f), map(increments, Increment::getTotalFee));
        // The 80 min increment carries the shortcut, so it costs 4.5 instead of 20 × 0.25 = 5.0.
        assertEquals(Collections.singletonList(early), increments.get(1).getShortcuts());
        assertFalse(increments.get(0).isPaid());

        // Min duration: the fill ending at 90 min, half of a 20 min increment's 5.00; max
        // duration: the increment ending at 150 min.
        assertEquals(2, IncrementListKtKt.minIndex(increments));
        // This increment's own fee runs from 80 to 90 min: 10 × 0.25 = 2.5. Its total of 7.5
        // builds on the 5.0 metered rate for the 80 minutes before, not on the shortcut's 4.5.
        assertEquals(2.5f, increments.get(2).getParkingFee(), 0f);
        // Index 6 is the increment ending at the 150 min maximum. The 160 min increment after it
        // is past that maximum.
        assertEquals(6, IncrementListKtKt.maxIndex(increments));
        // At and past the max fare the increments are skipped, except the last one.
        assertEquals(Arrays.asList(false, false, false, false, true, true, true, false), map(increments, Increment::getShouldSkip));
        assertTrue(increments.get(4).isMaxFare());
    }

    @Test
    public void minDurationInsideFirstIncrementIsChargedProRata() {
        // A metered block from the start: the 30 min minimum falls inside the second 20 min increment.
        List<Increment> increments = IncrementCalculator.INSTANCE.buildIncrements(rate(
                Collections.singletonList(block("Metered", "variable", 20, 3f, "09:00", "10:00")),
                null, Collections.emptyList(), 30, 0));

        // The 30 min minimum is put in as an increment of its own, and metering then carries on in
        // steps of 20: 30 + 20 = 50, then the block ends at 60.
        assertEquals(Arrays.asList(20L, 30L, 50L, 60L), map(increments, Increment::getTotalDuration));
        Increment min = increments.get(IncrementListKtKt.minIndex(increments));
        assertEquals(30L, min.getTotalDuration());
        // Ten minutes of a 3.00 per 20 min increment is 1.5, for a total of 3.0 + 1.5 = 4.5.
        assertEquals(1.5f, min.getParkingFee(), 0f);
        assertEquals(4.5f, min.getTotalFee(), 0f);
    }
}
