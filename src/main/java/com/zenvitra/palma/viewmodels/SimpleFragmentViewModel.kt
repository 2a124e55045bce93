/*
 * A view model with no members of its own beyond what it inherits from BaseViewModel.
 */
package com.zenvitra.palma.viewmodels

class SimpleFragmentViewModel() : BaseViewModel() {
}
