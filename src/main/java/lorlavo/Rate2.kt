/*
 * Models a parking rate as read by Gson. SerializedName maps the snake_case JSON keys to fields,
 * blocks sit inside block chains, and shortcuts sit beside the chains. Block types arrive as
 * strings and become the BlockType enum only when getType is called.
 */
package lorlavo

import com.google.gson.annotations.SerializedName
import java.util.Locale

data class Rate (
        @SerializedName("block_chains")
        val blockChains: List<BlockChain>?,
        private val currency: String,
        val shortcuts: List<Shortcut>?,
        val timezone: String,
        @SerializedName("is_open")
        private val isOpen: Boolean,
        @SerializedName("created_at")
        private val createdAt: String,
        @SerializedName("min_duration")
        val minDuration: Long,
        @SerializedName("max_duration")
        val maxDuration: Long
) {

    data class Block(
            private val name: String,
            val label: String,
            val increment: Int,
            private val type: String,
            @SerializedName("parking_fee")
            val parkingFee: Float,
            @SerializedName("start_time")
            var startTime: String,
            @SerializedName("end_time")
            var endTime: String
    ) {
        fun getType(): BlockType {
            // Uses the root locale so that, for example, "variable" becomes VARIABLE whatever the
            // device locale is, and a string naming no constant throws IllegalArgumentException.
            return BlockType.valueOf(type.toUpperCase(Locale.ROOT))
        }

        /**
         * Each key is the constant's lowercase name, but getType parses by name, not by key.
         */
        enum class BlockType(val key: String) {
            CLOSED("closed"),
            FREE("free"),
            FLAT("flat"),
            VARIABLE("variable"),
            UNDEFINED("undefined")
        }
    }

    public data class Shortcut(
            private val description: String,
            private val label: String,
            private val name: String,
            val duration: Long,
            @SerializedName("parking_fee")
            val parkingFee: Float
    )

    public data class BlockChain(
            @SerializedName("max_fare")
            var maxFare: Float?,
            val blocks: List<Block>,
            private val type: String
    ) {
    }
}
