package account.sms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import io.parking.core.data.Resource
import io.parking.core.data.Status
import io.parking.core.data.user.User
import io.parking.core.data.user.UserRepository
import io.parking.core.data.user.isNeverSet

/**
 * Whether the SMS preferences prompt follows a payment: once the payment screen has reported
 * itself visible, the prompt is shown to a user who has never set SMS reminders, and not
 * otherwise (nor when the user cannot be loaded).
 */
class SmsDisplayRules(userRepository: UserRepository) {

  private val visible = MutableLiveData<Boolean>()
  private val user: LiveData<Resource<User>> = userRepository.load()
  private val rules = MediatorLiveData<UiEffect>()

  val smsRules: LiveData<UiEffect>
    get() = rules

  init {
    rules.addSource(visible) { update() }
    rules.addSource(user) { update() }
  }

  private fun update() {
    // Nothing is emitted until setVisible has been called and the user resource has a value.
    val shown = visible.value ?: return
    val resource = user.value ?: return
    rules.value = when {
      resource.status == Status.ERROR -> DoNotDisplaySms()
      // While loading, update returns without assigning, so observers keep the previous effect.
      resource.status != Status.SUCCESS -> return
      // A null user, settings or preference counts as set, so no prompt is shown.
      shown && resource.data?.userSettings?.smsReminderPrefs?.isNeverSet == true -> YesDisplaySms()
      else -> DoNotDisplaySms()
    }
  }

  fun setVisible(visible: Boolean) {
    this.visible.value = visible
  }
}
