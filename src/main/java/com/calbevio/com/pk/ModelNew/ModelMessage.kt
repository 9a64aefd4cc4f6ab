package com.calbevio.com.pk.ModelNew

import java.util.ArrayList

/**
 * A typed list of ModelMessageItem.
 */
class ModelMessage : ArrayList<ModelMessageItem>()
