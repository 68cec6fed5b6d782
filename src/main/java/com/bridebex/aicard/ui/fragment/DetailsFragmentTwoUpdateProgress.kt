/*
 * Passes an upload progress value to the status view, only while the fragment is attached and has
 * a view.
 */
package com.bridebex.aicard.ui.fragment

import com.bridebex.aicard.databinding.FragmentDetails2Binding

private fun DetailsFragmentTwo.updateUploadProgress(
    binding: FragmentDetails2Binding,
    progress: Int
) {
    if (isAdded && !isDetached && view != null) {
        binding.statusView.setUploadProgress(progress)
    }
}
