/*
 * A stateless class; instances carry no data beyond their type.
 */
package com.bridebex.aicard.entity

class UpdateUserEvent
