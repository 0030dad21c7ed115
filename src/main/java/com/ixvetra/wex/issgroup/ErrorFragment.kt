/*
 * Shows a full-screen error page whose icon and texts depend on an ErrorType, with a reload button
 * that reports back to the host activity. newInstance puts the type into the arguments bundle,
 * onCreate reads it back, and onViewCreated picks the resources for it. The host must implement
 * OnReloadListener: onAttach checks this and onDetach clears it.
 */
package com.ixvetra.wex.issgroup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixvetra.wex.issgroup.util.ErrorType

/**
 * A simple [Fragment] subclass.
 * Use the [ErrorFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class ErrorFragment : Fragment() {
    /**
     * Set only between onAttach and onDetach, so a tap after detach does nothing.
     */
    private var listener: OnReloadListener? = null
    /**
     * Stays null when no arguments were given, and onViewCreated then shows the generic error.
     */
    private var type: ErrorType? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fragment arguments are kept when the fragment is recreated, so the type comes back after
        // a configuration change too.
        arguments?.let {
            type = it.getSerializable(TYPE) as ErrorType?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_error, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // NO_INTERNET and ROOT_DETECTED get their own texts, and ROOT_DETECTED reuses the generic
        // icon. Any other type, or null, falls through to the something-went-wrong page.
        when (type) {
            ErrorType.NO_INTERNET -> {
                requireView().findViewById<ImageView>(R.id.errorIcon)
                    .setImageResource(R.drawable.ic_graphic_no_internet)
                requireView().findViewById<TextView>(R.id.errorMessage)
                    .text = getString(R.string.error_no_internet)
                requireView().findViewById<TextView>(R.id.errorHint)
                    .text = getString(R.string.error_no_internet_message)
            }
            ErrorType.ROOT_DETECTED -> {
                requireView().findViewById<ImageView>(R.id.errorIcon)
                    .setImageResource(R.drawable.ic_graphic_something_went_wrong)
                requireView().findViewById<TextView>(R.id.errorMessage)
                    .text = getString(R.string.error_root_detected)
                requireView().findViewById<TextView>(R.id.errorHint)
                    .text = getString(R.string.error_root_detected_message)
            }
            else -> {
                requireView().findViewById<ImageView>(R.id.errorIcon)
                    .setImageResource(R.drawable.ic_graphic_something_went_wrong)
                requireView().findViewById<TextView>(R.id.errorMessage)
                    .text = getString(R.string.error_something_wrong)
                requireView().findViewById<TextView>(R.id.errorHint)
                    .text = getString(R.string.error_something_wrong_message)
            }
        }

        // The tap is only passed on to the host; the fragment does not reload anything itself.
        requireView().findViewById<Button>(R.id.reloadButton).setOnClickListener {
            listener?.onReload()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that cannot take reload callbacks fails here with a RuntimeException, at attach
        // time, not later when the button is tapped.
        if (context is OnReloadListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement OnReloadListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference so the detached fragment does not keep its former host alive.
        listener = null
    }

    interface OnReloadListener {
        fun onReload()
    }

    companion object {
        private const val TYPE = "type"

        /**
         * Use this factory method to create a new instance of
         * this fragment using provided parameters.
         *
         * @return A new instance of fragment ErrorFragment.
         */
        @JvmStatic
        fun newInstance(type: ErrorType): ErrorFragment {
            // The type travels in the arguments, not a constructor parameter, so the framework can
            // recreate the fragment with its no-argument constructor and still have the type.
            val fragment = ErrorFragment()
            val args = Bundle()
            args.putSerializable(TYPE, type)
            fragment.arguments = args
            return fragment
        }
    }
}
