/*
 * Declares an empty class that has no properties, functions or body.
 */
package com.mividor.sprayer.webservice

class JobRequestBackport
