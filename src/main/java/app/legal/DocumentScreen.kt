package app.legal

/**
 * Screen types that can be displayed for document acceptance.
 */
enum class DocumentScreen {
    /**
     * Shows both document links together.
     */
    DEFAULT_DOCUMENTS_SCREEN,
    TERMS_AND_CONDITIONS_SCREEN,
    PRIVACY_POLICY_SCREEN
}
