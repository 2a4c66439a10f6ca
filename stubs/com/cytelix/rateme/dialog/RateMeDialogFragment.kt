/* Stand-in for the maker's rate-me dialog (see AppRater): a dialog with no content. */
package com.cytelix.rateme.dialog

import android.app.DialogFragment

class RateMeDialogFragment : DialogFragment()
