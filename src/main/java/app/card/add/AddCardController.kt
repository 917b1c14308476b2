/*
 * The screen for adding a new payment card or editing a saved one, with its mode and follow-up
 * routing set by flags that newInstance packs into the Bundle. An "ID" of 0 means add mode, which
 * clears viewModel.ready. Any other ID loads that card and fills the form from it. The save
 * button, the keyboard's Next action and Enter on the nickname field all go through submitCard,
 * which validates and then updates or adds the card. An add may first fetch an account key. A
 * successful save plays Mastercard or Visa branding before handleCardResult, which uses the
 * activity-scoped view models set up in initPayments to pass the card on or route onward, then
 * pops the screen.
 */
package app.card.add

import android.os.Bundle
import android.content.SharedPreferences
import android.text.SpannableString
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.MaterialToolbar
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.payments.cards.Card
import io.parking.core.data.payments.cards.isExpired
import io.parking.core.data.reObserve
import app.databinding.CreditCardFormBinding as ViewAddCardBinding
import app.base.PaymentController
import app.binding.controllerViewBinding
import app.events.Analytics as Injector
import login.LoginNavigator
import app.nav.handler.RouterNavigator
import app.payment.confirm.SelectedPaymentSharedViewModel
import app.payments.PaymentsViewModel
import app.payments.getIcon
import app.payments.expiryLabel
import app.payments.isInvalidExpiry
import app.session.ui.applyColorSpan
import app.session.ui.hideKeyboard
import app.session.ui.showVisaBranding
import app.session.ui.textOrNull
import park.princeton.R
import java.util.Locale
import javax.inject.Inject
import sonic.SonicEnvironment
import sonic.TrackSoundType
import sonic.listener.CompletionListener
import sonic.listener.PrepareListener
import app.binding.PreferencesStore

class AddCardController(args: Bundle) : PaymentController(args) {
    companion object Factory {
        /**
         * Null quoteId and cardId are left out of the Bundle, so Bundle.getLong later returns 0
         * for them, which this screen reads as "none". For example, newInstance(cardId = 5) opens
         * edit mode for card 5, while newInstance() opens add mode.
         */
        fun newInstance(
            quoteId: Long? = null,
            fromPurchaseWallet: Boolean = false,
            fromCardList: Boolean = false,
            cardId: Long? = null,
            setupProfileDuringOnboarding: Boolean = false,
            isWalletOnly: Boolean = false
        ): AddCardController {
            val bundle = Bundle()
            bundle.putBoolean("FROM_PURCHASE_WALLET", fromPurchaseWallet)
            bundle.putBoolean("FROM_CARD_LIST", fromCardList)
            if (quoteId != null) {
                bundle.putLong("QUOTE_ID", quoteId)
            }
            if (cardId != null) {
                bundle.putLong("ID", cardId)
            }
            bundle.putBoolean(
                "SETUP_PROFILE_SCREEN_DURING_ONBOARDING",
                setupProfileDuringOnboarding
            )
            bundle.putBoolean("IS_WALLET_ONLY", isWalletOnly)
            return AddCardController(bundle)
        }
    }

    override val screenName: String get() {
        return "account_card"
    }

    val addCardBinding by controllerViewBinding(ViewAddCardBinding::bind)

    @Inject
    lateinit var sharedPreferences: SharedPreferences
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Both shared view models come from the activity's ViewModelProvider in initPayments, so other
     * screens in the same activity see the same instances. They are lateinit and must not be read
     * before initPayments runs.
     */
    private lateinit var cardListSharedViewModel: PaymentsViewModel
    private lateinit var paymentSharedViewModel: SelectedPaymentSharedViewModel
    @Inject
    lateinit var viewModel: CardViewModel
    @Inject
    lateinit var onBoardingNavigationEventHandler: LoginNavigator
    @Inject
    lateinit var mainNavigationEventHandler: RouterNavigator
    /**
     * Set from "QUOTE_ID" in onViewBound: null when the argument is absent or 0, otherwise the
     * quote ID. routeAfterCardSaved uses it to choose where to go.
     */
    private var spotId: Long? = null

    /**
     * Injection has to come first, because viewModelFactory is an injected lateinit that the
     * second ViewModelProvider call needs. With no activity, either lookup throws instead of
     * leaving the view models unset.
     */
    override fun initPayments() {
        super.initPayments()
        Injector.inject(this)
        cardListSharedViewModel = activity?.let {
            ViewModelProvider(it as FragmentActivity).get(PaymentsViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        paymentSharedViewModel = activity?.let {
            ViewModelProvider(
                it as FragmentActivity,
                viewModelFactory
            ).get(SelectedPaymentSharedViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
    }

    override fun onViewBound(view: View) {
        super.onViewBound(view)
        bindToolbar(addCardBinding.toolbar)
        val cardId = args.getLong("ID")
        val setupProfileDuringOnboarding = args.getBoolean(
            "SETUP_PROFILE_SCREEN_DURING_ONBOARDING"
        )

        if (setupProfileDuringOnboarding) {
            addCardBinding.paymentInfoRequiredText.text =
                resources?.getString(R.string.payment_info_required, getStringOrEmpty(R.string.app_name))
            addCardBinding.paymentInfoRequiredText.visibility = View.VISIBLE
        }

        // Add mode. ready = false makes submitCard call addCard and makes validateInputs check the
        // card number and CVV. The saved-card label is hidden because there is no card yet.
        if (cardId == 0L) {
            viewModel.ready = false
            addCardBinding.cardName.visibility = View.GONE
            addCardBinding.title.text = activity?.getString(R.string.add_payment)
        } else {
            addCardBinding.title.text = activity?.getString(R.string.edit_payment)
            // updateCard takes no CVV, so the field shows a fixed mask and cannot be edited.
            // validateInputs skips its CVV check while viewModel.ready is true, and "***" would
            // fail that check.
            addCardBinding.cvvEditText.setText("***")
            addCardBinding.cvvEditText.isEnabled = false
            // Clearing old observers first means binding the view again does not stack a second
            // observer on cardResource.
            viewModel.cardResource.removeObservers(this)
            viewModel.cardResource.observe(this, Observer { card ->
                when (card?.status) {
                    null -> {}
                    Status.SUCCESS -> {
                        card.data?.let { populateCardFields(it, view) }
                        addCardBinding.loadingCircle.visibility = View.GONE
                        addCardBinding.scrollView.visibility = View.VISIBLE
                    }
                    Status.ERROR -> {
                        // A 404 means the card no longer exists, so the screen closes. Other
                        // errors still show the form if the resource carries card data, and close
                        // the screen only when it has none.
                        if (card.error?.code == 404) {
                            showError(R.string.error_card_deleted)
                            popCurrentController()
                        } else {
                            card.data?.let {
                                populateCardFields(it, view)
                                addCardBinding.loadingCircle.visibility = View.GONE
                                addCardBinding.scrollView.visibility = View.VISIBLE
                            } ?: kotlin.run {
                                showServerError()
                                popCurrentController()
                            }
                        }
                    }
                    Status.LOADING -> {
                        addCardBinding.scrollView.visibility = View.INVISIBLE
                        addCardBinding.loadingCircle.visibility = View.VISIBLE
                    }
                }
            })

            // The observer is attached before the ID is handed to the view model.
            viewModel.setCardId(cardId)
        }

        addCardBinding.saveButton.button?.setOnClickListener {
            submitCard()
        }

        spotId = if (args.getLong("QUOTE_ID") != 0L) args.getLong("QUOTE_ID") else null

        addCardBinding.nicknameEditText.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener if (actionId == EditorInfo.IME_ACTION_NEXT) {
                submitCard()
                true
            } else {
                false
            }
        }

        addCardBinding.nicknameEditText.setOnKeyListener { _, keyCode, event ->
            return@setOnKeyListener if (keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_UP) {
                submitCard()
                true
            } else {
                false
            }
        }

        viewModel.loading.reObserve(this, loadingObserver)
        viewModel.errorCode.reObserve(this, paymentErrorObserver)
    }

    /**
     * A null value is treated like false, so the button leaves its loading state.
     */
    private val loadingObserver = Observer<Boolean> { loading ->
        if (loading == true) {
            addCardBinding.saveButton.setLoading(true)
        } else {
            addCardBinding.saveButton.setLoading(false)
        }
    }

    /**
     * Maps HTTP-style codes to messages. For example, 502 falls in 500..599 and shows
     * error_update_card_details. Codes not listed show nothing, but loading is still reset.
     */
    private val paymentErrorObserver = Observer<Int> { code ->
        viewModel.loading.postValue(false)
        when {
            code in 500..599 -> {
                showError(R.string.error_update_card_details)
            }
            code == 409 -> { // Conflict
                showError(R.string.card_already_added_error)
            }
            code == 404 || code == 400 -> {
                showError(R.string.invalid_card)
            }
            code == 403 -> {
                showError(R.string.error_network)
            }
        }
    }

    fun submitCard() {
        if (validateInputs()) {
            analytics.logEvent("account_add_card_save")
            val expirationString = addCardBinding.expirationEditText.text.toString()
            // "08/27" splits into ["08", "27"], giving month 8 and year 27; the year is passed as
            // typed, not widened to four digits. Input without exactly one "/" gives a size other
            // than 2, and nothing is submitted.
            val parts: List<String> = expirationString.split("/")

            if (parts.size == 2) {
                val number = addCardBinding.cardNumberEditText.text.toString()
                val expirationMonth = parts[0].toInt()
                val expirationYear = parts[1].toInt()
                val postalCode = addCardBinding.zipCodeEditText.text.toString()
                val cardNickname = addCardBinding.nicknameEditText.text?.textOrNull()

                // ready true means an existing card is being edited. Only expiry, postal code and
                // nickname are sent; the number and CVV are not.
                if (viewModel.ready) {
                    // Each save observes the new LiveData returned by updateCard. SUCCESS goes
                    // through branding before the screen closes.
                    viewModel.updateCard(expirationMonth, expirationYear, postalCode, cardNickname).observe(this,  Observer { result ->
                        when (result?.status) {
                            null -> {}
                            Status.SUCCESS -> {
                                updateCardBranding(result)
                            }

                            Status.ERROR -> {
                                addCardBinding.saveButton.setLoading(false)

                                val code = result.error?.code
                                when {
                                    // Unlike paymentErrorObserver, this mapping has no 403 case,
                                    // so a 403 here only clears the button's loading state.
                                    code in 500..599 -> {
                                        showError(R.string.error_update_card_details)
                                    }

                                    code == 409 -> { // Conflict
                                        showError(R.string.card_already_added_error)
                                    }

                                    code == 404 || code == 400 -> {
                                        showError(R.string.invalid_card)
                                    }
                                }
                            }

                            Status.LOADING -> {
                                addCardBinding.saveButton.setLoading(true)
                                activity?.let { addCardBinding.nicknameEditText.hideKeyboard(it) }
                            }
                        }
                    })
                } else {
                    // The CVV is only read here when adding, and validateInputs has already
                    // required 3 to 4 digits; it is sent as typed, so "012" keeps its zero.
                    val cvvCode = addCardBinding.cvvEditText.text.toString()

                    // Adding needs an account key. A stored one is reused; otherwise one is
                    // fetched, unless the apiUrl string contains "api.ca".
                    val preferences = PreferencesStore(sharedPreferences)
                    val accountKey = preferences.accountKey

                    // Without a stored account key, fetch one first unless the API host is the "api.ca" one
                    if (accountKey.isEmpty() && applicationContext?.getString(R.string.apiUrl)?.contains(
                            "api.ca"
                        ) != true
                    ) {
                        // Setting this shows the save button's spinner through loadingObserver
                        // until the key arrives.
                        viewModel.loading.postValue(true)

                        viewModel.getAuthAccountKey()
                        // Each emission of accountKey stores the key and starts saveNewCard with
                        // it. A null key is stored as "", so the next submit fetches a key again.
                        viewModel.accountKey.observe(this, Observer { key ->
                            viewModel.loading.postValue(false)

                            PreferencesStore(sharedPreferences).accountKey = key ?: ""
                            saveNewCard(
                                number,
                                cvvCode,
                                expirationMonth,
                                expirationYear,
                                postalCode,
                                cardNickname,
                                key
                            )
                        })
                    } else {
                        // Reached with a stored key, or with an empty one when the apiUrl string
                        // contains "api.ca"; that key is passed as it is.
                        saveNewCard(
                            number,
                            cvvCode,
                            expirationMonth,
                            expirationYear,
                            postalCode,
                            cardNickname,
                            accountKey
                        )
                    }
                }
            }
        }
    }

    /**
     * Sends the full card, including number and CVV, and handles the result the same way as the
     * update path. SUCCESS plays branding before the screen closes; ERROR maps 5xx, 409, 404 and
     * 400 to messages.
     */
    private fun saveNewCard(
        number: String,
        cvvCode: String,
        expirationMonth: Int,
        expirationYear: Int,
        postalCode: String,
        cardNickname: String?,
        accountKey: String?
    ) {
        val cardResource = viewModel.addCard(
            number,
            cvvCode,
            expirationMonth,
            expirationYear,
            postalCode,
            cardNickname,
            accountKey
        )
        (cardResource).observe(this, Observer { result ->
            when (result?.status) {
                null -> {}
                Status.SUCCESS -> {
                    updateCardBranding(result)
                }

                Status.ERROR -> {
                    addCardBinding.saveButton.setLoading(false)

                    val code = result?.error?.code
                    when {
                        code in 500..599 -> {
                            showError(R.string.error_update_card_details)
                        }

                        code == 409 -> { // Conflict
                            showError(R.string.card_already_added_error)
                        }

                        code == 404 || code == 400 -> {
                            showError(R.string.invalid_card)
                        }
                    }
                }

                Status.LOADING -> {
                    addCardBinding.saveButton.setLoading(true)
                    activity?.let { addCardBinding.nicknameEditText.hideKeyboard(it) }
                }
            }
        })
    }

    /**
     * Run at the start of each validation, so errors from an earlier attempt go away once a field
     * is fixed.
     */
    private fun clearFieldErrors() {
        addCardBinding.expirationInputLayout.error = null
        addCardBinding.zipCodeInputLayout.error = null
        addCardBinding.cardInputLayout.error = null
        addCardBinding.cvvCodeInputLayout.error = null
    }

    /**
     * Checks every field without stopping at the first failure, so the user sees all errors at
     * once. Returns true only if every check passes.
     */
    fun validateInputs(): Boolean {
        clearFieldErrors()
        var valid = true

        val inputNumber = addCardBinding.cardNumberEditText.text.toString()
        // Only checked in add mode, because edit mode hides the number field. Fewer than 10
        // characters fails; for example, "4111" is rejected.
        if (!viewModel.ready && inputNumber.length < 10) {
            addCardBinding.cardInputLayout.error = activity?.getString(R.string.error_invalid_card_number)
            valid = false
        }

        val inputDate = addCardBinding.expirationEditText.text.toString()
        if (inputDate.isEmpty()) {
            addCardBinding.expirationInputLayout.error = activity?.getString(R.string.error_expiration_required)
            valid = false
        } else if (isInvalidExpiry(inputDate)) {
            addCardBinding.expirationInputLayout.error = activity?.getString(R.string.error_invalid_date)
            valid = false
        }

        val inputZip = addCardBinding.zipCodeEditText.text.toString()
        // The postal code must be non-empty, at most 7 characters, at most 6 once spaces are
        // removed, and made only of letters, digits and spaces. "K1A 0B1" passes (7 and 6).
        // "123456789" fails on length, and "12345-6789" fails on both length and the "-".
        if (inputZip.isEmpty() || inputZip.length > 7 || inputZip.replace(" ", "").length > 6 || !inputZip.matches("^[a-zA-Z0-9 ]*$".toRegex())) {
            addCardBinding.zipCodeInputLayout.error = activity?.getString(R.string.error_invalid_zip)
            valid = false
        }

        if (!viewModel.ready) {
            // In add mode the CVV must be 3 or 4 digits only. For example, "12" and "12a" are both
            // rejected.
            if (addCardBinding.cvvEditText.text.isNullOrEmpty() || !TextUtils.isDigitsOnly(addCardBinding.cvvEditText.text) || addCardBinding.cvvEditText.text?.length !in 3..4) {
                addCardBinding.cvvCodeInputLayout.error = activity?.getString(R.string.error_invalid_cvv)
                valid = false
            }
        }

        return valid
    }

    override fun createView(inflater: LayoutInflater, container: ViewGroup): View {
        return inflater.inflate(R.layout.view_add_card, container, false)
    }

    /**
     * Closes the screen on success. On error, the server error message is shown and the screen
     * stays open.
     */
    fun deleteCard(cardId: Long) {
        analytics.logEvent("account_edit_card_delete")

        val cardResource = viewModel.deleteCard(cardId)
        cardResource.observe(this, Observer { result ->
            when (result?.status) {
                null -> {}
                Status.SUCCESS -> {
                    popCurrentController()
                }

                Status.ERROR -> {
                    addCardBinding.saveButton.setLoading(false)
                    showServerError()
                }

                Status.LOADING -> {
                    addCardBinding.saveButton.setLoading(true)
                    activity?.let { addCardBinding.nicknameEditText.hideKeyboard(it) }
                }
            }
        })
    }
    /**
     * Needs an attached activity, because getIcon is given activity!!. The number input is hidden,
     * so the only number shown is "*" plus the tail; for example, tail "4242" shows "*4242". An
     * expired card gets an error on the expiry field but can still be edited.
     */
    private fun populateCardFields(card: Card, view: View) {
        val icon = getIcon(card, activity!!)
        addCardBinding.cardName.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)

        val tail = "*${card.tail}"
        addCardBinding.cardName.text = tail
        addCardBinding.cardInputLayout.visibility = View.GONE

        addCardBinding.nicknameEditText.setText(card.name)

        addCardBinding.zipCodeEditText.setText(card.postalCode)

        addCardBinding.expirationEditText.setText(expiryLabel(card))

        if (card.isExpired()) {
            addCardBinding.expirationInputLayout.error =
                activity?.getString(R.string.expired_card)
        }
    }

    override fun clearToolbarMenu(toolbar: MaterialToolbar) {
        super.clearToolbarMenu(toolbar)
        val cardId = args.getLong("ID")
        val setupProfileDuringOnboarding = args.getBoolean(
            "SETUP_PROFILE_SCREEN_DURING_ONBOARDING"
        )

        // The delete action appears only for an existing card outside onboarding.
        if (cardId != 0L && !setupProfileDuringOnboarding) {
            toolbar.inflateMenu(R.menu.menu_edit_card)
            // Locale.ROOT keeps the uppercase label the same on every device, whatever the device
            // locale's casing rules are.
            val text = getStringOrEmpty(R.string.delete).toUpperCase(Locale.ROOT)
            val spannable = SpannableString(text)
            spannable.applyColorSpan(activity!!, R.color.error)
            toolbar.menu.findItem(R.id.action_delete_card).title = spannable
            toolbar.setOnMenuItemClickListener { item ->
                return@setOnMenuItemClickListener when (item.itemId) {
                    R.id.action_delete_card -> {
                        deleteCard(cardId)
                        true
                    }
                    else -> super.onOptionsItemSelected(item)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
    }

    private fun updateCardBranding(card: Resource<Card>) {
        // equals is case-sensitive, so only exactly "mastercard" takes this branch. A null type or
        // any other value goes to the Visa branding. Both branches reach handleCardResult only
        // when their branding finishes.
        if (card.data?.type.equals("mastercard")) {
            addCardBinding.sensoryBranding.visibility = View.GONE
            addCardBinding.masterSensoryBranding.visibility = View.VISIBLE
            showSecuredByBranding(card)

        } else {
            addCardBinding.masterSensoryBranding.visibility = View.GONE
            addCardBinding.sensoryBranding.showVisaBranding(activity, card.data) {
                handleCardResult(card)
            }
        }
    }

    /**
     * Plays the "securedby" track in the production environment. The logo animation starts only
     * once the track reports it is prepared.
     */
    private fun showSecuredByBranding(card: Resource<Card>) {
        paymentCache.playTrack(
            TrackSoundType.SOUND_AND_ANIMATION,
            "securedby",
            SonicEnvironment.PRODUCTION,
            sonicMerchant,
            activity!!,
            object : PrepareListener {
                override fun onPrepared(i: Int) {
                    showMastercardLogo(card)
                }
            })
    }

    /**
     * The result is handled only after the animation reports completion, so the screen stays open
     * until the branding has finished.
     */
    private fun showMastercardLogo(card: Resource<Card>) {
        paymentCache.animate(
            addCardBinding.masterSensoryBranding,
            object : CompletionListener {
                override fun onComplete(d: Int) {
                    handleCardResult(card)
                }
            })
    }

    /**
     * When the view model is busy, the saved card is handed over through viewModel.card.
     * Otherwise, purchase-wallet and onboarding flows route onward, and all other cases mark the
     * shared card list as expanded. The screen is popped in every branch.
     */
    private fun handleCardResult(card: Resource<Card>) {
        if (viewModel.busy) {
            viewModel.card.value = card.data
        } else {
            if (args.getBoolean("FROM_PURCHASE_WALLET") || args.getBoolean(
                    "SETUP_PROFILE_SCREEN_DURING_ONBOARDING"
                )
            ) {
                routeAfterCardSaved(card)
            } else {
                cardListSharedViewModel.expanded.value = true
            }
        }

        popCurrentController()
    }


    /**
     * The saved card is made the selected payment first, so every branch below sees it.
     * FROM_CARD_LIST only sets the loading flag and returns, leaving handleCardResult to pop this
     * screen. Otherwise, onboarding opens its next target. Wallet-only pushes space details and
     * the default pushes the parking space, both for spotId. With no spotId, only the loading flag
     * is set.
     */
    private fun routeAfterCardSaved(card: Resource<Card>) {
        card.data?.let {
            paymentSharedViewModel.setSelectedCard(it)
        }

        if (args.getBoolean("FROM_CARD_LIST")) {
            //returning to pop the current screen.
            paymentSharedViewModel.setLoading(true)
            return
        }

        if (args.getBoolean("SETUP_PROFILE_SCREEN_DURING_ONBOARDING")) {
            onBoardingNavigationEventHandler.openTarget(router, this, true)
        } else if (args.getBoolean("IS_WALLET_ONLY")) {
            spotId?.let {
                mainNavigationEventHandler.pushSpaceDetails(router, it, this, singleTop = true, addTransaction = true)
            } ?: run {
                paymentSharedViewModel.setLoading(true)
            }
        } else {
            spotId?.let {
                mainNavigationEventHandler.pushParkingSpace(
                    router,
                    it,
                    this,
                    singleTop = true,
                    addTransaction = true
                )
            } ?: run {
                paymentSharedViewModel.setLoading(true)
            }
        }
    }
}
