/*
 * Filters typing in the edit field from ChicangSetLayout.getInputEdit. beforeTextChanged records
 * the prior text, and afterTextChanged checks the new text against the layout's two patterns.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.component.ChicangSetLayout;

import java.util.regex.Matcher;

public class LayoutTextWatcher implements TextWatcher {
    /**
     * Set by beforeTextChanged and read by afterTextChanged, which the framework calls in that
     * order for each edit.
     */
    private CharSequence lastText;
    private int selStart;
    private int selEnd;
    final ChicangSetLayout layout;

    public LayoutTextWatcher(final ChicangSetLayout layout) {
        this.layout = layout;
    }

    public boolean isValidInput(final CharSequence input) {
        if (input != null) {
            final Matcher matcher = ChicangSetLayout.getInputPattern().matcher(input);
            final Matcher altMatcher = ChicangSetLayout.getAltInputPattern().matcher(input);
            if (matcher.matches() || altMatcher.matches()) {
                return true;
            }
        }
        return false;
    }

    // drops the last typed character when the new text matches neither pattern
    @Override
    public void afterTextChanged(final Editable editable) {
        selStart = ChicangSetLayout.getInputEdit(layout).getSelectionStart();
        selEnd = ChicangSetLayout.getInputEdit(layout).getSelectionEnd();
        // The check needs a recorded earlier text that is not "", new text that fails both
        // patterns, and a cursor past the first character.
        if (lastText != null && !"".equals(lastText) && !isValidInput(ChicangSetLayout.getInputEdit(layout).getText().toString()) && selStart >= 1) {
            // With the cursor at 4 and nothing selected, this deletes index 3, the character just
            // before the cursor.
            editable.delete(selStart - 1, selEnd);
            final int selection = selStart;
            ChicangSetLayout.getInputEdit(layout).setText(editable);
            ChicangSetLayout.getInputEdit(layout).setSelection(selection);
        }
    }

    @Override
    public void beforeTextChanged(final CharSequence lastText, final int start, final int count, final int after) {
        this.lastText = lastText;
    }

    @Override
    public void onTextChanged(final CharSequence text, final int start, final int before, final int count) {
    }
}
