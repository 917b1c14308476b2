/*
 * Extension functions copy the app's Rate model, with its block chains, blocks and shortcuts, into
 * Rate2 field by field, mapping each nested list element by element.
 */
package app.duration

import io.parking.core.data.rate.Rate
import lorlavo.Rate as Rate2

fun Rate.toRate2(): Rate2 {

    return Rate2(
        currency = currency, 
        blockChains = blockChains?.map {it.toBlockChain2()},
        shortcuts = shortcuts?.map {it.toShortcut2()},
        timezone = timezone,
        isOpen = isOpen,
        createdAt = createdAt.toString(),
        minDuration = minDuration,
        maxDuration = maxDuration
    )
}

fun Rate.Block.toBlock2(): Rate2.Block {
    return Rate2.Block(
        name = name,
        label = label,
        increment = increment,
        type = type().name,
        parkingFee = parkingFee,
        endTime = endTime,
        startTime = startTime
    )
}

fun Rate.BlockChain.toBlockChain2(): Rate2.BlockChain {
    return Rate2.BlockChain(maxFare = maxFare, type = type, blocks = blocks.map{it.toBlock2()})
}

fun Rate.Shortcut.toShortcut2(): Rate2.Shortcut{
    return Rate2.Shortcut(description = description, label = label, name = name, duration = duration, parkingFee = parkingFee)
}
