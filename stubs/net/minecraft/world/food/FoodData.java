// Stand-in for Minecraft 1.20.1: a player's hunger and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    /** 进食：饥饿值至多 20，饱和度至多等于饥饿值 */
    public void eat(FoodProperties food) {
        foodLevel = Math.min(foodLevel + food.m_38744_(), 20);
        saturationLevel = Math.min(saturationLevel + food.m_38744_() * food.m_38745_() * 2.0F, foodLevel);
    }

    /** getFoodLevel */
    public int m_38702_() {
        return foodLevel;
    }

    /** setFoodLevel */
    public void m_38705_(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    /** getSaturationLevel */
    public float m_38722_() {
        return saturationLevel;
    }

    /** setSaturation */
    public void m_38717_(float saturationLevel) {
        this.saturationLevel = saturationLevel;
    }
}
