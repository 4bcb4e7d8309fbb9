package com.pririlin.data.repository2

import io.reactivex.b_2

interface ChatLocalSource {

    fun trigger(): b_2

}
