package io.parking.core.ui.widgets;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

import com.google.android.material.textfield.TextInputEditText;
import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import park.princeton.R;

/**
 * A phone number field for the country chosen by its ISO code: it formats the number as it is
 * typed (e.g. "(212) 555-0100" for US) and hands out the number with or without its calling code.
 */
public class PhoneNumberEditText extends TextInputEditText {
    private final PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
    private String iso;
    /**
     * True while format writes the text, so the watcher does not format that edit again.
     */
    private boolean formatting;
    private TextView phoneNumberLabel;
    private TextView countryLabel;

    public PhoneNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Replacing the text inside format calls this watcher again; the flag stops the
                // loop there.
                if (!formatting) {
                    format(s);
                }
                // Runs on every edit, including the one format writes.
                updateLabels();
            }
        });
    }

    public String getIso() {
        return iso;
    }

    /** Sets the country the number belongs to and formats the number typed so far for it. */
    public void setIso(String iso) {
        this.iso = iso;
        Editable text = getText();
        // getText can be null; formatting then waits for the next edit.
        if (text != null) {
            format(text);
        }
    }

    /** True when the field holds no digits. */
    public boolean isEmptyNumber() {
        // Separators alone, such as "(", count as empty.
        return digits().isEmpty();
    }

    public void setCustomHint(String hint) {
        setHint(hint);
    }

    /** Labels shown above the field while it holds a number. */
    public void setLabels(TextView phoneNumberLabel, TextView countryLabel) {
        this.phoneNumberLabel = phoneNumberLabel;
        this.countryLabel = countryLabel;
        updateLabels();
    }

    /**
     * Calls back with the number in E.164 form ("+12125550100") when the field holds a possible
     * number for the country; otherwise shows an error on the field and does not call back.
     */
    public void withPhoneNumber(Function1<? super String, Unit> callback) {
        Phonenumber.PhoneNumber number = parse();
        if (number != null) {
            // E.164 is a plus, the calling code and the national number with no separators.
            callback.invoke(phoneUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.E164));
        }
    }

    /** As withPhoneNumber, with the national number alone ("2125550100"). */
    public void withNoCodePhone(Function1<? super String, Unit> callback) {
        Phonenumber.PhoneNumber number = parse();
        if (number != null) {
            callback.invoke(phoneUtil.getNationalSignificantNumber(number));
        }
    }

    private Phonenumber.PhoneNumber parse() {
        try {
            Phonenumber.PhoneNumber number = phoneUtil.parse(digits(), region());
            // isPossibleNumber checks the length only, so a possible number need not be a valid
            // one.
            if (phoneUtil.isPossibleNumber(number)) {
                return number;
            }
        } catch (NumberParseException ignored) {
        }
        // A parse failure and an impossible number show the same error, and the callback is not
        // run.
        setError(getContext().getString(R.string.invalid_phone_number));
        return null;
    }

    private String region() {
        // ZZ is libphonenumber's unknown region: with no iso, only numbers that start with "+"
        // parse.
        return iso == null || iso.isEmpty() ? "ZZ" : iso.toUpperCase(Locale.ROOT);
    }

    /** The dialable characters of the field: its digits, after a leading "+" if there is one. */
    private String digits() {
        Editable text = getText();
        if (text == null) {
            return "";
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // A plus counts only before the first digit; later ones and all separators are
            // dropped, e.g. "+1 (212) 555-0100" gives "+12125550100".
            if (Character.isDigit(c) || (c == '+' && digits.length() == 0)) {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    private void format(Editable text) {
        // A fresh formatter is fed every digit again, so an edit in the middle formats as if typed
        // in order.
        AsYouTypeFormatter formatter = phoneUtil.getAsYouTypeFormatter(region());
        // No digits leaves the field empty, e.g. a lone "(" is removed.
        String formatted = "";
        String digits = digits();
        for (int i = 0; i < digits.length(); i++) {
            formatted = formatter.inputDigit(digits.charAt(i));
        }
        // Writing only when the text differs keeps format from rewriting an already formatted
        // field.
        if (!formatted.contentEquals(text)) {
            formatting = true;
            text.replace(0, text.length(), formatted);
            formatting = false;
        }
    }

    private void updateLabels() {
        // INVISIBLE keeps the labels' space, so the layout does not shift as the field fills or
        // empties.
        int visibility = isEmptyNumber() ? View.INVISIBLE : View.VISIBLE;
        if (phoneNumberLabel != null) {
            phoneNumberLabel.setVisibility(visibility);
        }
        if (countryLabel != null) {
            countryLabel.setVisibility(visibility);
        }
    }
}
