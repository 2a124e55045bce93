/*
 * Decodes each SInt16 into an XDomainValue, keeping order and size.
 */
package com.galvemex.communicationtypes.semantictypes

import com.galvemex.communicationtypes.controller.internal.SInt16

fun Array<SInt16>.toXDomainValueArray(): Array<XDomainValue> = this.map { XDomainValue(it) }.toTypedArray()
