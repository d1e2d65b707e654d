package request

/** Request codes of the activities the app starts for a result. */
object RequestCodes {
    private const val OVERLAY_PERMISSION = 0x1F01

    /**
     * Compare onActivityResult's requestCode with this to recognise the overlay-permission
     * screen's answer.
     */
    fun getOverlayPermissionRequestCode(): Int = OVERLAY_PERMISSION
}
