/*
 * Builds a hard-coded sample Rate whose block times all come from one base time read from the
 * clock. Each block's begin and end are fixed offsets from that base, formatted as ISO offset
 * date-time strings. Each block starts exactly where the previous one ends, so the blocks form one
 * continuous timeline that starts at the moment the sample is built.
 */
package io.parking.core.data.rate

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * Visible only inside its module, and its single function is private, so the sample data can be
 * reached only from within this class.
 */
internal class MockRateRepository {

    /**
     * Lays out seven blocks across four chains on one timeline measured from the base time. It
     * runs free from 0 to 2 h, then a 5.0 flat block to 2 d 2 h, then a variable block (amount
     * 0.5, cost_change 15) for one more hour. Two 10.0 flat chains of 6 h each follow, ending at 2
     * d 15 h, then a one-minute closed block and a one-hour undefined block ending at 2 d 16 h 1
     * m. Only the first chain sets current_cost, and the closed and undefined blocks set no
     * amount.
     */
    private fun getMockRateData(): Rate {
        // Read once so every offset shares the same base; calling now() for each block would move
        // each boundary slightly and open gaps between adjacent blocks. The Rate's own now field
        // comes from a second clock read, so it can be marginally later than this base.
        val now = OffsetDateTime.now()
        // The shortcut, time zone, display_start_time and accumulated_duration values are fixed
        // literals and do not depend on the block times built here.
        return Rate(
            listOf(
                Rate.BlockChain(
                    current_cost = 7.0f,
                    blocks = listOf(
                        Rate.Block(
                            label = "Free",
                            label_description = "Free",
                            rate_type = "free",
                            amount = 0.0f,
                            begin_time = now.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            end_time = now.plusHours(2).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        ),
                        Rate.Block(
                            label = "$5",
                            label_description = "$5",
                            rate_type = "flat",
                            amount = 5.0f,
                            begin_time = now.plusHours(2).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            end_time = now.plusHours(2).plusDays(2).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        ),
                        Rate.Block(
                            label = "$2",
                            label_description = "$2",
                            cost_change = 15,
                            rate_type = "variable",
                            amount = 0.5f,
                            begin_time = now.plusHours(2).plusDays(2).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            end_time = now.plusHours(2).plusDays(2).plusHours(1).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        )
                    ),
                    block_chain_type = "standard"
                ),
                Rate.BlockChain(
                    blocks = listOf(
                        Rate.Block(
                            label = "$10",
                            label_description = "$10",
                            rate_type = "flat",
                            amount = 10.0f,
                            begin_time = now.plusHours(2).plusDays(2).plusHours(1).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            end_time = now.plusHours(2).plusDays(2).plusHours(1).plusHours(6).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        )
                    ),
                    block_chain_type = "standard"
                ),
                Rate.BlockChain(
                    blocks = listOf(
                        Rate.Block(
                            label = "$10",
                            label_description = "$10",
                            rate_type = "flat",
                            amount = 10.0f,
                            begin_time = now.plusHours(2).plusDays(2).plusHours(1).plusHours(6).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            end_time = now.plusHours(2).plusDays(2).plusHours(1).plusHours(6).plusHours(6).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        )
                    ),
                    block_chain_type = "standard"
                ),
                Rate.BlockChain(
                    blocks = listOf(
                        Rate.Block(
                            label = "Check Signage",
                            label_description = "Check Signage",
                            rate_type = "closed",
                            begin_time = now.plusHours(2).plusDays(2).plusHours(1).plusHours(6).plusHours(6).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            end_time = now.plusHours(2).plusDays(2).plusHours(1).plusHours(6).plusHours(6).plusMinutes(1).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        ),
                        Rate.Block(
                            label = "Check Signage",
                            label_description = "Check Signage",
                            rate_type = "undefined",
                            begin_time = now.plusHours(2).plusDays(2).plusHours(1).plusHours(6).plusHours(6).plusMinutes(1).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME),
                            end_time = now.plusHours(2).plusDays(2).plusHours(1).plusHours(6).plusHours(6).plusMinutes(1).plusHours(1).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME)
                        )
                    ),
                    block_chain_type = "standard"
                )
            ),
            shortcuts = listOf(
                Rate.Shortcut(
                    duration = "Test shortcut",
                    end_time = "1h3m",
                    label = "1h3m",
                    amount = 63L,
                    cost = 1.0f
                )
            ),
            time_zone_id = "America/New_York",
            now = OffsetDateTime.now(),
            display_start_time = 0,
            accumulated_duration = 3900
        )
    }
}
