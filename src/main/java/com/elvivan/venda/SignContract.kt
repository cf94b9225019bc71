/*
 * Empty class that declares no members and holds no state.
 */
package com.elvivan.venda

class SignContract {//手动签到协议
}
