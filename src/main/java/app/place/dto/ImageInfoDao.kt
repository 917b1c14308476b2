/*
 * Mirrors an ImageInfo as a Gson-serialisable object; fromImageInfo copies it in, and createData
 * rebuilds it after isValid passes.
 */
package app.place.dto

import com.google.gson.annotations.SerializedName
import com.mapbox.search.ImageInfo

class ImageInfoDao(
    @SerializedName("url")
    private val url: String? = null,
    @SerializedName("width")
    private val width: Int? = null,
    @SerializedName("height")
    private val height: Int? = null
) : ModelConvertible<ImageInfo> {
	override fun createData(): ImageInfo =
		ImageInfo(
			url = url!!,
			width = width!!,
			height = height!!
		)

	/**
	 * Needs a non-blank url and a positive width and height; a missing size counts as 0 and fails,
	 * so a width of 0 or null is invalid.
	 */
	override fun isValid(): Boolean =
		url?.isNotBlank() ?: false
			&& (width ?: 0) > 0
			&& (height ?: 0) > 0

	companion object Factory {
		fun fromImageInfo(imageInfo: ImageInfo): ImageInfoDao =
			ImageInfoDao(
				url = imageInfo.url,
				width = imageInfo.width,
				height = imageInfo.height
			)
	}
}
