/*
 * Lays out the current snack bar items from SnackBarViewModel as a centered, full-width column,
 * each drawn by SnackBarItemView. The model defaults to the one viewModel() resolves for the
 * current owner, so screens can share it.
 */
package com.zenvitra.palma.controls

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.zenvitra.palma.viewmodels.SnackBarViewModel

@Composable
fun SnackBarView(modifier: Modifier = Modifier, model: SnackBarViewModel = viewModel()) {
   Column(modifier = modifier
      .fillMaxWidth(),
      verticalArrangement = Arrangement.spacedBy(5.dp),
      horizontalAlignment = Alignment.CenterHorizontally
      ) {
         // The oldest dateAdded goes on top, and each item stays between 300 and 500 dp wide.
         model.items.sortedBy { it.dateAdded }.forEach { SnackBarItemView(snackBarItem = it, modifier = Modifier.widthIn(300.dp, 500.dp)) }
         // Column spacing also applies before this spacer, so the last item gets 5 dp plus 2 dp of
         // room below it.
         SpacerH(2.dp)
   }
}
