/*
 * Holds one promotional homepage layout as plain mutable state: a list of ImgList entries, ten
 * ShopOne row entries r1 to r10, and sixty ShopOneOne slot entries, ten rows of six from r1_1 to
 * r10_6. Every field is built eagerly at construction, so a new instance reads as a full grid of
 * empty strings rather than nulls. No method calls another. Each getter hands back the stored
 * reference and each setter replaces it, so callers may read and write in any order. Five
 * non-static inner classes carry the per-slot strings, and they differ in whether their fields
 * start as empty strings or null.
 */
package com.ralrolio.zyh.net.bean.shopHomepage;

import java.util.ArrayList;
import java.util.List;

/**
 * The inner classes are not static, so the objects built by the field initializers below are bound
 * to this outer instance. Code elsewhere that wants a fresh ShopOne or ShopOneOne must write
 * outer.new ShopOne() with an existing PromoteResult. Example: new
 * PromoteResult().getShop_homepage_r3_4().getCity() returns an empty string without any setter
 * being called.
 */
public class PromoteResult {

   
	/**
	 * Starts as an empty ArrayList, so iterating it on a new instance runs zero times instead of
	 * throwing. The list is never copied, so the same object passes through the getter and setter
	 * below.
	 */
	private  List<ImgList> shop_homepage_img1 = new ArrayList<ImgList>();//轮播条
    
    /**
     * Each row entry gets its own ShopOne object, so changing r1 through its getter never affects
     * r2 or any other row.
     */
    private ShopOne shop_homepage_r1 = new ShopOne();//商品超链接 推广区一行
    
    private ShopOne shop_homepage_r2 = new ShopOne();//第二行
    private ShopOne shop_homepage_r3 = new ShopOne();//第三行二等分
    private ShopOne shop_homepage_r4 = new ShopOne();//第四行二等分
    
    private ShopOne shop_homepage_r5 = new ShopOne();//第五行同2 3
    private ShopOne shop_homepage_r6 = new ShopOne();//同上
    private ShopOne shop_homepage_r7 = new ShopOne();//同上
    private ShopOne shop_homepage_r8 = new ShopOne();//同上
    private ShopOne shop_homepage_r9 = new ShopOne();//同上
    private ShopOne shop_homepage_r10 = new ShopOne();//同上
    
    /**
     * Slot fields follow the pattern r<row>_<slot>, with rows 1 to 10 and slots 1 to 6, giving
     * sixty independent ShopOneOne objects. Adding a row means adding six fields and twelve
     * accessors by hand, since nothing loops over them.
     */
    private ShopOneOne shop_homepage_r1_1 = new ShopOneOne();//商品超链接 推广一区
    private ShopOneOne shop_homepage_r1_2 = new ShopOneOne();//以此类推：第二个 。。。一区  每区的顺序为 左右下 左右下等；三列
    private ShopOneOne shop_homepage_r1_3 = new ShopOneOne();
    private ShopOneOne shop_homepage_r1_4 = new ShopOneOne();//第四个
    private ShopOneOne shop_homepage_r1_5 = new ShopOneOne();//第五个
    private ShopOneOne shop_homepage_r1_6 = new ShopOneOne();//第六个
    
    private ShopOneOne shop_homepage_r2_1 = new ShopOneOne();//第二行 第一个   二行：
    private ShopOneOne shop_homepage_r2_2 = new ShopOneOne();
    private ShopOneOne shop_homepage_r2_3 = new ShopOneOne();
    private ShopOneOne shop_homepage_r2_4 = new ShopOneOne();//第四个
    private ShopOneOne shop_homepage_r2_5 = new ShopOneOne();//第五个
    private ShopOneOne shop_homepage_r2_6 = new ShopOneOne();//第六个
    
    /**
     * Row three's six slots are separate objects from the r3 row entry above, so setting one does
     * not change the other.
     */
    private ShopOneOne shop_homepage_r3_1 = new ShopOneOne();//第三行 第一个 左边 二等分的那一行
    private ShopOneOne shop_homepage_r3_2 = new ShopOneOne();
    private ShopOneOne shop_homepage_r3_3 = new ShopOneOne();//左下
    private ShopOneOne shop_homepage_r3_4 = new ShopOneOne();//第四个 右边
    private ShopOneOne shop_homepage_r3_5 = new ShopOneOne();//第五个
    private ShopOneOne shop_homepage_r3_6 = new ShopOneOne();//第六个
    
    private ShopOneOne shop_homepage_r4_1 = new ShopOneOne();//第四行 第一个 左边 二等分的那一行
    private ShopOneOne shop_homepage_r4_2 = new ShopOneOne();
    private ShopOneOne shop_homepage_r4_3 = new ShopOneOne();//左下
    private ShopOneOne shop_homepage_r4_4 = new ShopOneOne();//第四个 右边
    private ShopOneOne shop_homepage_r4_5 = new ShopOneOne();//第五个
    private ShopOneOne shop_homepage_r4_6 = new ShopOneOne();//第六个
    
    private ShopOneOne shop_homepage_r5_1 = new ShopOneOne();//第五行 第一个
    private ShopOneOne shop_homepage_r5_2 = new ShopOneOne();
    private ShopOneOne shop_homepage_r5_3 = new ShopOneOne();//左下
    private ShopOneOne shop_homepage_r5_4 = new ShopOneOne();//第四个 右边
    private ShopOneOne shop_homepage_r5_5 = new ShopOneOne();//第五个
    private ShopOneOne shop_homepage_r5_6 = new ShopOneOne();//第六个
    
    private ShopOneOne shop_homepage_r6_1 = new ShopOneOne();//第六行 第一个
    private ShopOneOne shop_homepage_r6_2 = new ShopOneOne();
    private ShopOneOne shop_homepage_r6_3 = new ShopOneOne();//左下
    private ShopOneOne shop_homepage_r6_4 = new ShopOneOne();//第四个 右边
    private ShopOneOne shop_homepage_r6_5 = new ShopOneOne();//第五个
    private ShopOneOne shop_homepage_r6_6 = new ShopOneOne();//第六个
    
    private ShopOneOne shop_homepage_r7_1 = new ShopOneOne();//第七行 第一个
    private ShopOneOne shop_homepage_r7_2 = new ShopOneOne();
    private ShopOneOne shop_homepage_r7_3 = new ShopOneOne();//左下
    private ShopOneOne shop_homepage_r7_4 = new ShopOneOne();//第四个 右边
    private ShopOneOne shop_homepage_r7_5 = new ShopOneOne();//第五个
    private ShopOneOne shop_homepage_r7_6 = new ShopOneOne();//第六个
    
    private ShopOneOne shop_homepage_r8_1 = new ShopOneOne();//第八行 第一个
    private ShopOneOne shop_homepage_r8_2 = new ShopOneOne();
    private ShopOneOne shop_homepage_r8_3 = new ShopOneOne();//左下
    private ShopOneOne shop_homepage_r8_4 = new ShopOneOne();//第四个 右边
    private ShopOneOne shop_homepage_r8_5 = new ShopOneOne();//第五个
    private ShopOneOne shop_homepage_r8_6 = new ShopOneOne();//第六个
    
    private ShopOneOne shop_homepage_r9_1 = new ShopOneOne();//第九行 第一个
    private ShopOneOne shop_homepage_r9_2 = new ShopOneOne();
    private ShopOneOne shop_homepage_r9_3 = new ShopOneOne();//左下
    private ShopOneOne shop_homepage_r9_4 = new ShopOneOne();//第四个 右边
    private ShopOneOne shop_homepage_r9_5 = new ShopOneOne();//第五个
    private ShopOneOne shop_homepage_r9_6 = new ShopOneOne();//第六个

    /**
     * Row ten is the last row. No field exists for an eleventh row or a seventh slot, so this
     * object holds at most ten rows of six slots.
     */
    private ShopOneOne shop_homepage_r10_1 = new ShopOneOne();//第十行 第一个
    private ShopOneOne shop_homepage_r10_2 = new ShopOneOne();
    private ShopOneOne shop_homepage_r10_3 = new ShopOneOne();//左下
    private ShopOneOne shop_homepage_r10_4 = new ShopOneOne();//第四个 右边
    private ShopOneOne shop_homepage_r10_5 = new ShopOneOne();//第五个
    private ShopOneOne shop_homepage_r10_6 = new ShopOneOne();//第六个


    /**
     * Setters for the row entries store the given reference unchanged. Passing null replaces the
     * empty default, and a later getShop_homepage_r2().getCity() then throws NullPointerException.
     * Otherwise the caller and this object share one ShopOne, and edits through either are seen by
     * both.
     */
    public ShopOne getShop_homepage_r2() {
        return shop_homepage_r2;
    }

    public void setShop_homepage_r2(ShopOne shop_homepage_r2) {
        this.shop_homepage_r2 = shop_homepage_r2;
    }

    /**
     * Accessors for r3 through r10 repeat the r2 pattern exactly; each pair reads and writes only
     * its own field.
     */
    public ShopOne getShop_homepage_r3() {
        return shop_homepage_r3;
    }

    public void setShop_homepage_r3(ShopOne shop_homepage_r3) {
        this.shop_homepage_r3 = shop_homepage_r3;
    }

    public ShopOne getShop_homepage_r4() {
        return shop_homepage_r4;
    }

    public void setShop_homepage_r4(ShopOne shop_homepage_r4) {
        this.shop_homepage_r4 = shop_homepage_r4;
    }

    public ShopOne getShop_homepage_r5() {
        return shop_homepage_r5;
    }

    public void setShop_homepage_r5(ShopOne shop_homepage_r5) {
        this.shop_homepage_r5 = shop_homepage_r5;
    }

    public ShopOne getShop_homepage_r6() {
        return shop_homepage_r6;
    }

    public void setShop_homepage_r6(ShopOne shop_homepage_r6) {
        this.shop_homepage_r6 = shop_homepage_r6;
    }

    public ShopOne getShop_homepage_r7() {
        return shop_homepage_r7;
    }

    public void setShop_homepage_r7(ShopOne shop_homepage_r7) {
        this.shop_homepage_r7 = shop_homepage_r7;
    }

    public ShopOne getShop_homepage_r8() {
        return shop_homepage_r8;
    }

    public void setShop_homepage_r8(ShopOne shop_homepage_r8) {
        this.shop_homepage_r8 = shop_homepage_r8;
    }

    public ShopOne getShop_homepage_r9() {
        return shop_homepage_r9;
    }

    public void setShop_homepage_r9(ShopOne shop_homepage_r9) {
        this.shop_homepage_r9 = shop_homepage_r9;
    }

    public ShopOne getShop_homepage_r10() {
        return shop_homepage_r10;
    }

    public void setShop_homepage_r10(ShopOne shop_homepage_r10) {
        this.shop_homepage_r10 = shop_homepage_r10;
    }

    /**
     * Slot accessors are not in numeric order in the class. Rows five to ten come first here, and
     * rows one to four follow after the r1 row accessors further down.
     */
    public ShopOneOne getShop_homepage_r5_1() {
		return shop_homepage_r5_1;
	}

	public void setShop_homepage_r5_1(ShopOneOne shop_homepage_r5_1) {
		this.shop_homepage_r5_1 = shop_homepage_r5_1;
	}

	public ShopOneOne getShop_homepage_r5_2() {
		return shop_homepage_r5_2;
	}

	public void setShop_homepage_r5_2(ShopOneOne shop_homepage_r5_2) {
		this.shop_homepage_r5_2 = shop_homepage_r5_2;
	}

	public ShopOneOne getShop_homepage_r5_3() {
		return shop_homepage_r5_3;
	}

	public void setShop_homepage_r5_3(ShopOneOne shop_homepage_r5_3) {
		this.shop_homepage_r5_3 = shop_homepage_r5_3;
	}

	public ShopOneOne getShop_homepage_r5_4() {
		return shop_homepage_r5_4;
	}

	public void setShop_homepage_r5_4(ShopOneOne shop_homepage_r5_4) {
		this.shop_homepage_r5_4 = shop_homepage_r5_4;
	}

	public ShopOneOne getShop_homepage_r5_5() {
		return shop_homepage_r5_5;
	}

	public void setShop_homepage_r5_5(ShopOneOne shop_homepage_r5_5) {
		this.shop_homepage_r5_5 = shop_homepage_r5_5;
	}

	/**
	 * Slot six closes each row's group; every row has exactly six slot accessor pairs, one per
	 * field.
	 */
	public ShopOneOne getShop_homepage_r5_6() {
		return shop_homepage_r5_6;
	}

	public void setShop_homepage_r5_6(ShopOneOne shop_homepage_r5_6) {
		this.shop_homepage_r5_6 = shop_homepage_r5_6;
	}

	public ShopOneOne getShop_homepage_r6_1() {
		return shop_homepage_r6_1;
	}

	public void setShop_homepage_r6_1(ShopOneOne shop_homepage_r6_1) {
		this.shop_homepage_r6_1 = shop_homepage_r6_1;
	}

	public ShopOneOne getShop_homepage_r6_2() {
		return shop_homepage_r6_2;
	}

	public void setShop_homepage_r6_2(ShopOneOne shop_homepage_r6_2) {
		this.shop_homepage_r6_2 = shop_homepage_r6_2;
	}

	public ShopOneOne getShop_homepage_r6_3() {
		return shop_homepage_r6_3;
	}

	public void setShop_homepage_r6_3(ShopOneOne shop_homepage_r6_3) {
		this.shop_homepage_r6_3 = shop_homepage_r6_3;
	}

	public ShopOneOne getShop_homepage_r6_4() {
		return shop_homepage_r6_4;
	}

	public void setShop_homepage_r6_4(ShopOneOne shop_homepage_r6_4) {
		this.shop_homepage_r6_4 = shop_homepage_r6_4;
	}

	public ShopOneOne getShop_homepage_r6_5() {
		return shop_homepage_r6_5;
	}

	public void setShop_homepage_r6_5(ShopOneOne shop_homepage_r6_5) {
		this.shop_homepage_r6_5 = shop_homepage_r6_5;
	}

	public ShopOneOne getShop_homepage_r6_6() {
		return shop_homepage_r6_6;
	}

	public void setShop_homepage_r6_6(ShopOneOne shop_homepage_r6_6) {
		this.shop_homepage_r6_6 = shop_homepage_r6_6;
	}

	public ShopOneOne getShop_homepage_r7_1() {
		return shop_homepage_r7_1;
	}

	public void setShop_homepage_r7_1(ShopOneOne shop_homepage_r7_1) {
		this.shop_homepage_r7_1 = shop_homepage_r7_1;
	}

	public ShopOneOne getShop_homepage_r7_2() {
		return shop_homepage_r7_2;
	}

	public void setShop_homepage_r7_2(ShopOneOne shop_homepage_r7_2) {
		this.shop_homepage_r7_2 = shop_homepage_r7_2;
	}

	public ShopOneOne getShop_homepage_r7_3() {
		return shop_homepage_r7_3;
	}

	public void setShop_homepage_r7_3(ShopOneOne shop_homepage_r7_3) {
		this.shop_homepage_r7_3 = shop_homepage_r7_3;
	}

	public ShopOneOne getShop_homepage_r7_4() {
		return shop_homepage_r7_4;
	}

	public void setShop_homepage_r7_4(ShopOneOne shop_homepage_r7_4) {
		this.shop_homepage_r7_4 = shop_homepage_r7_4;
	}

	public ShopOneOne getShop_homepage_r7_5() {
		return shop_homepage_r7_5;
	}

	public void setShop_homepage_r7_5(ShopOneOne shop_homepage_r7_5) {
		this.shop_homepage_r7_5 = shop_homepage_r7_5;
	}

	public ShopOneOne getShop_homepage_r7_6() {
		return shop_homepage_r7_6;
	}

	public void setShop_homepage_r7_6(ShopOneOne shop_homepage_r7_6) {
		this.shop_homepage_r7_6 = shop_homepage_r7_6;
	}

	public ShopOneOne getShop_homepage_r8_1() {
		return shop_homepage_r8_1;
	}

	public void setShop_homepage_r8_1(ShopOneOne shop_homepage_r8_1) {
		this.shop_homepage_r8_1 = shop_homepage_r8_1;
	}

	public ShopOneOne getShop_homepage_r8_2() {
		return shop_homepage_r8_2;
	}

	public void setShop_homepage_r8_2(ShopOneOne shop_homepage_r8_2) {
		this.shop_homepage_r8_2 = shop_homepage_r8_2;
	}

	public ShopOneOne getShop_homepage_r8_3() {
		return shop_homepage_r8_3;
	}

	public void setShop_homepage_r8_3(ShopOneOne shop_homepage_r8_3) {
		this.shop_homepage_r8_3 = shop_homepage_r8_3;
	}

	public ShopOneOne getShop_homepage_r8_4() {
		return shop_homepage_r8_4;
	}

	public void setShop_homepage_r8_4(ShopOneOne shop_homepage_r8_4) {
		this.shop_homepage_r8_4 = shop_homepage_r8_4;
	}

	public ShopOneOne getShop_homepage_r8_5() {
		return shop_homepage_r8_5;
	}

	public void setShop_homepage_r8_5(ShopOneOne shop_homepage_r8_5) {
		this.shop_homepage_r8_5 = shop_homepage_r8_5;
	}

	public ShopOneOne getShop_homepage_r8_6() {
		return shop_homepage_r8_6;
	}

	public void setShop_homepage_r8_6(ShopOneOne shop_homepage_r8_6) {
		this.shop_homepage_r8_6 = shop_homepage_r8_6;
	}

	public ShopOneOne getShop_homepage_r9_1() {
		return shop_homepage_r9_1;
	}

	public void setShop_homepage_r9_1(ShopOneOne shop_homepage_r9_1) {
		this.shop_homepage_r9_1 = shop_homepage_r9_1;
	}

	public ShopOneOne getShop_homepage_r9_2() {
		return shop_homepage_r9_2;
	}

	public void setShop_homepage_r9_2(ShopOneOne shop_homepage_r9_2) {
		this.shop_homepage_r9_2 = shop_homepage_r9_2;
	}

	public ShopOneOne getShop_homepage_r9_3() {
		return shop_homepage_r9_3;
	}

	public void setShop_homepage_r9_3(ShopOneOne shop_homepage_r9_3) {
		this.shop_homepage_r9_3 = shop_homepage_r9_3;
	}

	public ShopOneOne getShop_homepage_r9_4() {
		return shop_homepage_r9_4;
	}

	public void setShop_homepage_r9_4(ShopOneOne shop_homepage_r9_4) {
		this.shop_homepage_r9_4 = shop_homepage_r9_4;
	}

	public ShopOneOne getShop_homepage_r9_5() {
		return shop_homepage_r9_5;
	}

	public void setShop_homepage_r9_5(ShopOneOne shop_homepage_r9_5) {
		this.shop_homepage_r9_5 = shop_homepage_r9_5;
	}

	public ShopOneOne getShop_homepage_r9_6() {
		return shop_homepage_r9_6;
	}

	public void setShop_homepage_r9_6(ShopOneOne shop_homepage_r9_6) {
		this.shop_homepage_r9_6 = shop_homepage_r9_6;
	}

	/**
	 * Row ten's slot getters return the eagerly built objects. A caller can therefore set fields
	 * on them directly, for example getShop_homepage_r10_1().setCity(x), without first calling the
	 * matching setter.
	 */
	public ShopOneOne getShop_homepage_r10_1() {
		return shop_homepage_r10_1;
	}

	public void setShop_homepage_r10_1(ShopOneOne shop_homepage_r10_1) {
		this.shop_homepage_r10_1 = shop_homepage_r10_1;
	}

	public ShopOneOne getShop_homepage_r10_2() {
		return shop_homepage_r10_2;
	}

	public void setShop_homepage_r10_2(ShopOneOne shop_homepage_r10_2) {
		this.shop_homepage_r10_2 = shop_homepage_r10_2;
	}

	public ShopOneOne getShop_homepage_r10_3() {
		return shop_homepage_r10_3;
	}

	public void setShop_homepage_r10_3(ShopOneOne shop_homepage_r10_3) {
		this.shop_homepage_r10_3 = shop_homepage_r10_3;
	}

	public ShopOneOne getShop_homepage_r10_4() {
		return shop_homepage_r10_4;
	}

	public void setShop_homepage_r10_4(ShopOneOne shop_homepage_r10_4) {
		this.shop_homepage_r10_4 = shop_homepage_r10_4;
	}

	public ShopOneOne getShop_homepage_r10_5() {
		return shop_homepage_r10_5;
	}

	public void setShop_homepage_r10_5(ShopOneOne shop_homepage_r10_5) {
		this.shop_homepage_r10_5 = shop_homepage_r10_5;
	}

	public ShopOneOne getShop_homepage_r10_6() {
		return shop_homepage_r10_6;
	}

	public void setShop_homepage_r10_6(ShopOneOne shop_homepage_r10_6) {
		this.shop_homepage_r10_6 = shop_homepage_r10_6;
	}

	/**
	 * Returns the live list, not a copy. Adding an ImgList to the result of this call adds it to
	 * this object, and later callers see the entry count one higher.
	 */
	public List<ImgList> getShop_homepage_img1() {
        return shop_homepage_img1;
    }

    /**
     * Keeps the caller's list object as is. A null argument makes the getter return null, so code
     * that iterates the result without a check would then throw.
     */
    public void setShop_homepage_img1(List<ImgList> shop_homepage_img1) {
        this.shop_homepage_img1 = shop_homepage_img1;
    }

    
    
    /**
     * The r1 row entry, like r2 to r10, is a ShopOne, while its six slots below are ShopOneOne.
     * Because the types differ, the compiler rejects passing one where the other is expected.
     */
    public ShopOne getShop_homepage_r1() {
        return shop_homepage_r1;
    }


    public void setShop_homepage_r1(ShopOne shop_homepage_r1) {
        this.shop_homepage_r1 = shop_homepage_r1;
    }

  

	/**
	 * Row one's slot accessors start here and run through r4_6. With the block above they cover
	 * all sixty slot fields, once each.
	 */
	public ShopOneOne getShop_homepage_r1_1() {
		return shop_homepage_r1_1;
	}


	public void setShop_homepage_r1_1(ShopOneOne shop_homepage_r1_1) {
		this.shop_homepage_r1_1 = shop_homepage_r1_1;
	}


	public ShopOneOne getShop_homepage_r1_2() {
		return shop_homepage_r1_2;
	}


	public void setShop_homepage_r1_2(ShopOneOne shop_homepage_r1_2) {
		this.shop_homepage_r1_2 = shop_homepage_r1_2;
	}


	public ShopOneOne getShop_homepage_r1_3() {
		return shop_homepage_r1_3;
	}


	public void setShop_homepage_r1_3(ShopOneOne shop_homepage_r1_3) {
		this.shop_homepage_r1_3 = shop_homepage_r1_3;
	}


	public ShopOneOne getShop_homepage_r1_4() {
		return shop_homepage_r1_4;
	}


	public void setShop_homepage_r1_4(ShopOneOne shop_homepage_r1_4) {
		this.shop_homepage_r1_4 = shop_homepage_r1_4;
	}


	public ShopOneOne getShop_homepage_r1_5() {
		return shop_homepage_r1_5;
	}


	public void setShop_homepage_r1_5(ShopOneOne shop_homepage_r1_5) {
		this.shop_homepage_r1_5 = shop_homepage_r1_5;
	}


	public ShopOneOne getShop_homepage_r1_6() {
		return shop_homepage_r1_6;
	}


	public void setShop_homepage_r1_6(ShopOneOne shop_homepage_r1_6) {
		this.shop_homepage_r1_6 = shop_homepage_r1_6;
	}


	/**
	 * Row two slots. Replacing r2_1 through its setter drops the old object from this result,
	 * while any reference a caller kept to it stays valid but is no longer linked.
	 */
	public ShopOneOne getShop_homepage_r2_1() {
		return shop_homepage_r2_1;
	}


	public void setShop_homepage_r2_1(ShopOneOne shop_homepage_r2_1) {
		this.shop_homepage_r2_1 = shop_homepage_r2_1;
	}


	public ShopOneOne getShop_homepage_r2_2() {
		return shop_homepage_r2_2;
	}


	public void setShop_homepage_r2_2(ShopOneOne shop_homepage_r2_2) {
		this.shop_homepage_r2_2 = shop_homepage_r2_2;
	}


	public ShopOneOne getShop_homepage_r2_3() {
		return shop_homepage_r2_3;
	}


	public void setShop_homepage_r2_3(ShopOneOne shop_homepage_r2_3) {
		this.shop_homepage_r2_3 = shop_homepage_r2_3;
	}


	public ShopOneOne getShop_homepage_r2_4() {
		return shop_homepage_r2_4;
	}


	public void setShop_homepage_r2_4(ShopOneOne shop_homepage_r2_4) {
		this.shop_homepage_r2_4 = shop_homepage_r2_4;
	}


	public ShopOneOne getShop_homepage_r2_5() {
		return shop_homepage_r2_5;
	}


	public void setShop_homepage_r2_5(ShopOneOne shop_homepage_r2_5) {
		this.shop_homepage_r2_5 = shop_homepage_r2_5;
	}


	public ShopOneOne getShop_homepage_r2_6() {
		return shop_homepage_r2_6;
	}


	public void setShop_homepage_r2_6(ShopOneOne shop_homepage_r2_6) {
		this.shop_homepage_r2_6 = shop_homepage_r2_6;
	}


	/**
	 * Row three slots, like every other slot row, are read one field at a time; no getter takes a
	 * row and slot number.
	 */
	public ShopOneOne getShop_homepage_r3_1() {
		return shop_homepage_r3_1;
	}


	public void setShop_homepage_r3_1(ShopOneOne shop_homepage_r3_1) {
		this.shop_homepage_r3_1 = shop_homepage_r3_1;
	}


	public ShopOneOne getShop_homepage_r3_2() {
		return shop_homepage_r3_2;
	}


	public void setShop_homepage_r3_2(ShopOneOne shop_homepage_r3_2) {
		this.shop_homepage_r3_2 = shop_homepage_r3_2;
	}


	public ShopOneOne getShop_homepage_r3_3() {
		return shop_homepage_r3_3;
	}


	public void setShop_homepage_r3_3(ShopOneOne shop_homepage_r3_3) {
		this.shop_homepage_r3_3 = shop_homepage_r3_3;
	}


	public ShopOneOne getShop_homepage_r3_4() {
		return shop_homepage_r3_4;
	}


	public void setShop_homepage_r3_4(ShopOneOne shop_homepage_r3_4) {
		this.shop_homepage_r3_4 = shop_homepage_r3_4;
	}


	public ShopOneOne getShop_homepage_r3_5() {
		return shop_homepage_r3_5;
	}


	public void setShop_homepage_r3_5(ShopOneOne shop_homepage_r3_5) {
		this.shop_homepage_r3_5 = shop_homepage_r3_5;
	}


	public ShopOneOne getShop_homepage_r3_6() {
		return shop_homepage_r3_6;
	}


	public void setShop_homepage_r3_6(ShopOneOne shop_homepage_r3_6) {
		this.shop_homepage_r3_6 = shop_homepage_r3_6;
	}


	/**
	 * Row four slot accessors finish the second block. With rows five to ten above, the count is
	 * ten rows times six slots, sixty pairs.
	 */
	public ShopOneOne getShop_homepage_r4_1() {
		return shop_homepage_r4_1;
	}


	public void setShop_homepage_r4_1(ShopOneOne shop_homepage_r4_1) {
		this.shop_homepage_r4_1 = shop_homepage_r4_1;
	}


	public ShopOneOne getShop_homepage_r4_2() {
		return shop_homepage_r4_2;
	}


	public void setShop_homepage_r4_2(ShopOneOne shop_homepage_r4_2) {
		this.shop_homepage_r4_2 = shop_homepage_r4_2;
	}


	public ShopOneOne getShop_homepage_r4_3() {
		return shop_homepage_r4_3;
	}


	public void setShop_homepage_r4_3(ShopOneOne shop_homepage_r4_3) {
		this.shop_homepage_r4_3 = shop_homepage_r4_3;
	}


	public ShopOneOne getShop_homepage_r4_4() {
		return shop_homepage_r4_4;
	}


	public void setShop_homepage_r4_4(ShopOneOne shop_homepage_r4_4) {
		this.shop_homepage_r4_4 = shop_homepage_r4_4;
	}


	public ShopOneOne getShop_homepage_r4_5() {
		return shop_homepage_r4_5;
	}


	public void setShop_homepage_r4_5(ShopOneOne shop_homepage_r4_5) {
		this.shop_homepage_r4_5 = shop_homepage_r4_5;
	}


	public ShopOneOne getShop_homepage_r4_6() {
		return shop_homepage_r4_6;
	}


	public void setShop_homepage_r4_6(ShopOneOne shop_homepage_r4_6) {
		this.shop_homepage_r4_6 = shop_homepage_r4_6;
	}

	// 推广区 第一行 一张图
public class ShopOne{
	/**
	 * Every string field starts as an empty string, so reading any of them on a new object gives
	 * "" rather than null. Setters still accept null, and the getter then returns null.
	 */
	private String city="";
	private String labelImgPath="";
	private String labelText="";
	private String labelType="";
	private String posid="";
	private String refValue="";
	private String refValueType="";
	/**
	 * Each getter returns the field as stored, and each setter overwrites it with no trimming or
	 * checks, so an empty or null input is kept as is.
	 */
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLabelImgPath() {
		return labelImgPath;
	}
	public void setLabelImgPath(String labelImgPath) {
		this.labelImgPath = labelImgPath;
	}
	public String getLabelText() {
		return labelText;
	}
	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}
	public String getLabelType() {
		return labelType;
	}
	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}
	public String getPosid() {
		return posid;
	}
	public void setPosid(String posid) {
		this.posid = posid;
	}
	/**
	 * refValue and refValueType are separate plain strings; no method in this class relates them
	 * or parses either one.
	 */
	public String getRefValue() {
		return refValue;
	}
	public void setRefValue(String refValue) {
		this.refValue = refValue;
	}
	public String getRefValueType() {
		return refValueType;
	}
	public void setRefValueType(String refValueType) {
		this.refValueType = refValueType;
	}
	
	
	
	
}


/**
 * Carries the same seven string fields as ShopOne, all starting empty, plus an eighth field r8.
 * Being a distinct type, a ShopOneOne cannot be stored in a row field, and a ShopOne cannot fill a
 * slot.
 */
public class ShopOneOne{
	private String city="";
	private String labelImgPath="";
	private String labelText="";
	private String labelType="";
	private String posid="";
	private String refValue="";
	
	/**
	 * These r8 accessors sit above the field they use. Java lets methods refer to fields declared
	 * later in the class body, so the order has no effect.
	 */
	public String getR8() {
		return r8;
	}
	public void setR8(String r8) {
		this.r8 = r8;
	}
	/**
	 * Starts empty like the other fields, so getR8() on a new slot returns an empty string.
	 */
	private String r8="";
	private String refValueType="";
	/**
	 * From here the accessors mirror ShopOne one for one; renaming a field in one class does not
	 * rename it in the other.
	 */
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLabelImgPath() {
		return labelImgPath;
	}
	public void setLabelImgPath(String labelImgPath) {
		this.labelImgPath = labelImgPath;
	}
	public String getLabelText() {
		return labelText;
	}
	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}
	public String getLabelType() {
		return labelType;
	}
	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}
	public String getPosid() {
		return posid;
	}
	public void setPosid(String posid) {
		this.posid = posid;
	}
	public String getRefValue() {
		return refValue;
	}
	public void setRefValue(String refValue) {
		this.refValue = refValue;
	}
	public String getRefValueType() {
		return refValueType;
	}
	public void setRefValueType(String refValueType) {
		this.refValueType = refValueType;
	}
	
	
	
	
}


/**
 * Fields here have no initializer, so unlike in ShopOne every getter on a newly created ShopTwo
 * returns null until its setter runs. For example, getLabelText().length() on such an object
 * throws NullPointerException.
 */
public class ShopTwo{
	private  String city;
	private  String labelImgPath;
	private String labelText;
	private  String labelType;
	private  String posid;
	private String refValue;
	private  String refValueType;
	/**
	 * Plain field accessors with no conversion: what a setter receives is exactly what the
	 * matching getter returns.
	 */
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLabelImgPath() {
		return labelImgPath;
	}
	public void setLabelImgPath(String labelImgPath) {
		this.labelImgPath = labelImgPath;
	}
	public String getLabelText() {
		return labelText;
	}
	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}
	public String getLabelType() {
		return labelType;
	}
	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}
	public String getPosid() {
		return posid;
	}
	public void setPosid(String posid) {
		this.posid = posid;
	}
	public String getRefValue() {
		return refValue;
	}
	public void setRefValue(String refValue) {
		this.refValue = refValue;
	}
	public String getRefValueType() {
		return refValueType;
	}
	public void setRefValueType(String refValueType) {
		this.refValueType = refValueType;
	}
	
	
	
	
}

/**
 * Has the same seven fields and null defaults as ShopTwo. No method in this class converts between
 * ShopTwo, ShopThree and ShopFour, so each remains its own type.
 */
public class ShopThree{
	private String city;
	private String labelImgPath;
	private String labelText;
	private String labelType;
	private String posid;
	private String refValue;
	private String refValueType;
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLabelImgPath() {
		return labelImgPath;
	}
	public void setLabelImgPath(String labelImgPath) {
		this.labelImgPath = labelImgPath;
	}
	public String getLabelText() {
		return labelText;
	}
	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}
	public String getLabelType() {
		return labelType;
	}
	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}
	public String getPosid() {
		return posid;
	}
	public void setPosid(String posid) {
		this.posid = posid;
	}
	public String getRefValue() {
		return refValue;
	}
	public void setRefValue(String refValue) {
		this.refValue = refValue;
	}
	public String getRefValueType() {
		return refValueType;
	}
	public void setRefValueType(String refValueType) {
		this.refValueType = refValueType;
	}
	
	
	
	
	
	
}
/**
 * Also has seven null-default fields with the same names. Like the other inner classes it is
 * non-static, so it needs an enclosing PromoteResult to be created.
 */
public class ShopFour {
	private String city;
	private String labelImgPath;
	private String labelText;
	private String labelType;
	private String posid;
	private String refValue;
	private String refValueType;
	public String getCity() {
		return city;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public String getLabelImgPath() {
		return labelImgPath;
	}
	public void setLabelImgPath(String labelImgPath) {
		this.labelImgPath = labelImgPath;
	}
	public String getLabelText() {
		return labelText;
	}
	public void setLabelText(String labelText) {
		this.labelText = labelText;
	}
	public String getLabelType() {
		return labelType;
	}
	public void setLabelType(String labelType) {
		this.labelType = labelType;
	}
	public String getPosid() {
		return posid;
	}
	public void setPosid(String posid) {
		this.posid = posid;
	}
	public String getRefValue() {
		return refValue;
	}
	public void setRefValue(String refValue) {
		this.refValue = refValue;
	}
	public String getRefValueType() {
		return refValueType;
	}
	/**
	 * Last setter here; like all the others it stores the reference unchanged, null included.
	 */
	public void setRefValueType(String refValueType) {
		this.refValueType = refValueType;
	}
	
	
	
	
	
	
}
}
